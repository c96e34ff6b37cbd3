/*
 * Wraps one inflated item_dialog_list row whose text view shows a CharSequence item.
 */
package com.solvimex.mall.dialog2

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder

class ItemViewHolder(itemView: View) : BaseViewHolder<CharSequence>(itemView) {

    companion object ItemViewHolderFactory {
        fun createViewHolder(context: Context)
                = ItemViewHolder(View.inflate(context, R.layout.item_dialog_list, null))
    }

    /**
     * Looked up once at construction and reused on every bind.
     */
    private val titleView = itemView.findViewById<TextView>(R.id.tv_text)

    override fun bind(item: CharSequence) {
        titleView.text = item
    }
}
