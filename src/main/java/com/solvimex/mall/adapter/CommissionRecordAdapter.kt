/*
 * Supplies the paged commission-record list with its rows. The base paged adapter drives paging
 * and binding, CommissionRecordDiff decides item identity, and this class only makes the view
 * holders.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.CommissionViewHolder
import com.solvimex.mall.entity.bean.CommissionRecordBean

/**
 * @description 佣金记录分页适配器.
 *
 */
class CommissionRecordAdapter : BasePagedAdapter<CommissionRecordBean, BaseViewHolder<CommissionRecordBean>>(CommissionRecordDiff()) {
    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<CommissionRecordBean> {
        return createCommissionHolder(context, viewType)
    }

    /**
     * viewType is not read, so every row is a CommissionViewHolder.
     */
    protected fun createCommissionHolder(context: Context, viewType: Int): CommissionViewHolder {
        return CommissionViewHolder.create(context)
    }
}
