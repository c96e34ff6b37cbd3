/*
 * Shows the quantity stepper below the goods spec list. The caller sets the range with setValues
 * and a listener with setListener, and bind does nothing. Stepper changes travel from
 * NumControlView through NumChangeListener to that listener.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.callback.OnIndexChangeListener
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.entity.bean.GoodsSpecBean
import com.solvimex.mall.view.NumControlView

class GoodsSpecBottomHolder private constructor(itemView: View) : BaseViewHolder<GoodsSpecBean>(itemView) {
    companion object {
        fun create(context: Context): GoodsSpecBottomHolder {
            return GoodsSpecBottomHolder(View.inflate(context, R.layout.item_goods_spec_bottom, null))
        }
    }
    private val numControlView: NumControlView = itemView.findViewById(R.id.num_control_view)

    override fun bind(item: GoodsSpecBean) {
    }

    /**
     * Returns this holder so the call can be chained after create.
     */
    fun setListener(listener: OnItemClickListener<Int>) = apply {
        this.numControlView.setListener(NumChangeListener(listener))
    }

    /**
     * setCountRange takes max, min, then the current value. GoodsSpecAdapter passes (buy count,
     * stock, start count) here.
     */
    fun setValues(value: Int, maxCount: Int, minCount: Int) {
        this.numControlView.setCountRange(maxCount, minCount, value)
    }

    private class NumChangeListener(private val listener: OnItemClickListener<Int>) : OnIndexChangeListener {

        override fun onIndexChanged(index: Int) {
            // The value from the stepper goes out as both the position and the item argument.
            listener.onItemClick(index, index)
        }

    }

    /**
     * Always true; quantity changes come only through the stepper listener.
     */
    override fun isClickDisabled(): Boolean {
        return true
    }
}
