/*
 * Shows goods in a paged list where each row is a GoodsSelectHolder wired to the listener given at
 * construction, and lets the caller tick or clear all loaded items at once.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.GoodsSelectHolder
import com.solvimex.mall.callback.OnTabSelectListener
import com.solvimex.mall.entity.bean.GoodsBean

class CollectGoodsAdapter (private val listener: OnTabSelectListener<GoodsBean>) : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiff()) {

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return createGoodsHolder(context, viewType)
    }

    fun setAllSelected(selected: Boolean) {
       applySelection(selected)
    }

    protected open fun createGoodsHolder(context: Context, viewType: Int): GoodsSelectHolder {
        return GoodsSelectHolder.create(context).setSelectListener(listener)
    }

    /**
     * Sets the flag on each bean in currentList, and does nothing to items when no list is loaded.
     * The beans are changed in place rather than replaced, so a full refresh is used to redraw
     * them.
     */
    private fun applySelection(selected: Boolean) {
        currentList?.forEach {
            it.isSelected = selected
        }

        notifyDataSetChanged()
    }
}
