/*
 * Builds a CommentViewHolder from item_goods_comment. It first gives the parentless view
 * AbsListView params of full width and wrap-content height.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.bx.mall.R

class CommentViewHolderFactory {

    fun create(context: Context) = CommentViewHolder(View.inflate(context, R.layout.item_goods_comment, null).apply {
        layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        )
    })
}
