/*
 * Serves as a fixed placeholder row whose icon and message are set once from the resource ids
 * passed to create. bind ignores its argument, so the row's content never changes between items.
 * The generic Bean type lets it stand in for a row of any adapter whose holders share
 * BaseViewHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder

class EmptyViewHolder<Bean> private constructor(view: View, @DrawableRes iconRes: Int, @StringRes messageRes: Int) :
    BaseViewHolder<Bean>(view) {

    companion object {

        fun <Bean> create(context: Context, @DrawableRes iconRes: Int, @StringRes messageRes: Int): EmptyViewHolder<Bean> {
            return EmptyViewHolder(View.inflate(context, R.layout.item_empty_view, null), iconRes, messageRes)
        }

    }

    private val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)!!
    private val messageView = itemView.findViewById<TextView>(R.id.tv_message)!!

    init {
        iconView.setImageResource(iconRes)
        messageView.setText(messageRes)
    }

    override fun bind(bean: Bean) = Unit

}
