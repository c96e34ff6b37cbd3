/*
 * A list row that posts CheckMoreEvent when tapped and shows nothing from its item, because bind
 * is empty. create inflates the item_more layout with full-width, wrap-content list layout params.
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
import com.solvimex.mall.entity.event.CheckMoreEvent

class MoreItemHolder private constructor(itemView: View) : BaseViewHolder<GoodsBean>(itemView) {

    init {
        // The event is posted whatever item was bound, so every instance of this row acts the
        // same.
        itemView.setOnClickListener { CheckMoreEvent.post() }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: GoodsBean) {
    }

    companion object {
        fun create(context: Context): MoreItemHolder {
            val itemView = View.inflate(context, R.layout.item_more, null)
            itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return MoreItemHolder(itemView)
        }
    }
}
