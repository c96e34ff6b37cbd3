/*
 * Shows one row per goods spec followed by a single quantity footer. Spec rows come from the base
 * list and report picks through listener. The footer is made with numListener and drawn from
 * buyCount, stockNum and buyStartNum. The footer sits at the index equal to the base list size,
 * and getItemViewType, bindHolder and updateBuyCount all find it that way, so they must change
 * together.
 */
package com.solvimex.mall.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.GoodsSpecBottomHolder
import com.solvimex.mall.adapter.holder.GoodsSpecSingleHolder
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.entity.bean.GoodsSpecBean
import com.solvimex.mall.entity.bean.GoodsSpecValueBean

/**
 * @description 商品规格列表.
 *
 */
class GoodsSpecAdapter(private val listener: OnItemClickListener<GoodsSpecValueBean>,
                       private val numListener: OnItemClickListener<Int>)
    : BaseListAdapter<GoodsSpecBean, BaseViewHolder<GoodsSpecBean>>() {
    companion object {
        /**
         * View type of the trailing quantity row; spec rows use 0.
         */
        private const val SPEC_BOTTOM = 1
    }

    /**
     * The quantity stepper's state shown by the bottom row; changed only through updateBuyCount.
     */
    private var buyCount: Int = 1

    /**
     * Starting purchase quantity passed to the footer; set only through updateBuyCount.
     */
    private var buyStartNum: Int = 1

    /**
     * Stock figure passed to the footer; it holds 20 until updateBuyCount replaces it.
     */
    private var stockNum: Int = 20

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder<GoodsSpecBean>, position)
    }

    /**
     * Listeners are attached once when a holder is made, not on each bind.
     */
    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsSpecBean> {
        return if (viewType == SPEC_BOTTOM) {
            GoodsSpecBottomHolder.create(context).setListener(numListener)
        } else {
            GoodsSpecSingleHolder.create(context).setListener(listener)
        }
    }

    override fun bindHolder(holder: BaseViewHolder<GoodsSpecBean>, position: Int) {
        // 最后一项为底部项
        if (super.getItemCount() == position) {
            (holder as? GoodsSpecBottomHolder)?.setValues(buyCount, stockNum, buyStartNum)
        } else {
            super.bindHolder(holder, position)
        }
    }

    /**
     * Example: with 3 specs, positions 0 to 2 are type 0 and position 3 is SPEC_BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == super.getItemCount()) {
            SPEC_BOTTOM
        } else {
            0
        }
    }

    /**
     * One extra row for the quantity footer, so an empty list still shows it.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Redraws only the footer row, found at the base list size, instead of the whole list.
     */
    fun updateBuyCount(buyCount: Int, stockNum: Int, buyStartNum: Int) {
        this.buyCount = buyCount
        this.stockNum = stockNum
        this.buyStartNum = buyStartNum
        notifyItemChanged(super.getItemCount())
    }
}
