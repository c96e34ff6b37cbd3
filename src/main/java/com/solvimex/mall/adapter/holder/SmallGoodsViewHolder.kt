/*
 * Half-width goods cell for a two-column grid, with binding done by GoodsItemViewHolder. The icon
 * is sized once to a square fitting half the screen. Its left and right margins are recomputed on
 * every attach and every bind, from the adapter position relative to the position given to create,
 * so neighbouring cells mirror each other.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.util.DisplayUtilsHolder

class SmallGoodsViewHolder private constructor(view: View, private val position: Int) : GoodsItemViewHolder(view) {

    init {
        (icon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = itemWidth
            height = itemWidth
            icon.layoutParams = this
        }
        // Recomputing on attach keeps the margins matched to the current adapterPosition even when
        // a holder is reattached without a new bind.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                updateMargins()
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }
        })
    }

    // Two-column grid: the item's column, counted from the start offset, decides which side gets the wide margin
    private fun updateMargins() {
        // With position 2, adapter positions 2 and 4 give remainder 0 and a wide left margin,
        // while 3 gives 1 and a wide right margin.
        val isLeft = (adapterPosition - position) % 2 == 0
        (icon.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftMargin = if (isLeft) wideMargin else narrowMargin
            rightMargin = if (isLeft) narrowMargin else wideMargin
            icon.layoutParams = this
        }
    }

    override fun bind(item: GoodsBean) {
        updateMargins()
        super.bind(item)
    }

    companion object {
        private val wideMargin = DisplayUtilsHolder.dp2px(12)
        private val narrowMargin = DisplayUtilsHolder.dp2px(2)
        /**
         * Square icon side in pixels: on a 1080 px wide screen at density 3, this is 540 - 36 - 6
         * = 498.
         */
        private val itemWidth = DisplayUtilsHolder.screenWidth() / 2 - wideMargin - narrowMargin

        fun create(context: Context, position: Int) = SmallGoodsViewHolder(View.inflate(context, R.layout.item_goods_small, null), position)
    }
}
