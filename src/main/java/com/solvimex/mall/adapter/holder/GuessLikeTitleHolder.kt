/*
 * Shows the fixed header row of the guess-you-like list. create inflates the layout and gives it
 * list layout params, and the holder keeps no per-item state.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.GoodsBean

/**
 * 猜你喜欢标题项
 */
class GuessLikeTitleHolder private constructor(itemView: View) : BaseViewHolder<GoodsBean>(itemView) {
    companion object {
        fun create(context: Context): GuessLikeTitleHolder {
            // Inflating with a null parent gives the root no layout params, so they are set below
            // to fill the width and wrap the height.
            val itemView = View.inflate(context, R.layout.item_guess_like_title, null)
            // bind is empty because the title text is fixed in the layout.
            itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return GuessLikeTitleHolder(itemView)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: GoodsBean) {
    }
}
