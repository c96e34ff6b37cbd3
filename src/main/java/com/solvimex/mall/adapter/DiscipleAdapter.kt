/*
 * Builds rows for the paged disciple list, while the base paged adapter handles paging and binding
 * and DiscipleDiff matches items.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.DiscipleViewHolder
import com.solvimex.mall.entity.bean.DiscipleBean

/**
 * @description 徒弟分页适配器.
 *
 */
class DiscipleAdapter : BasePagedAdapter<DiscipleBean, BaseViewHolder<DiscipleBean>>(DiscipleDiff()) {
    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<DiscipleBean> {
        return createDiscipleHolder(context, viewType)
    }

    /**
     * viewType is not read; each row gets a DiscipleViewHolder.
     */
    protected fun createDiscipleHolder(context: Context, viewType: Int): DiscipleViewHolder {
        return DiscipleViewHolder.create(context)
    }
}
