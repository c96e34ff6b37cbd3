/*
 * Turns a list of GoodsParamsBean into rows. The base list adapter holds the data and binds it,
 * and this class only supplies holders.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.GoodsParamsHolder
import com.solvimex.mall.entity.bean.GoodsParamsBean

/**
 * @description 商品列表适配器.
 *
 */
class ItemFactoryAdapter : BaseListAdapter<GoodsParamsBean, BaseViewHolder<GoodsParamsBean>>() {
    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsParamsBean> {
        return createItemHolder(context, viewType)
    }

    /**
     * viewType is not read, so every row is a GoodsParamsHolder.
     */
    protected fun createItemHolder(context: Context, viewType: Int): GoodsParamsHolder {
        return GoodsParamsHolder.create(context)
    }
}
