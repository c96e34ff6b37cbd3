/*
 * Generic holder for a filler row of full width and a fixed 48 dp height, set in init because it
 * depends on no item; bind leaves the row untouched.
 */
package com.solvimex.mall.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.util.DisplayUtilsHolder

class PlaceholderViewHolder<B>(itemView: View) : BaseViewHolder<B>(itemView) {

    private val text = itemView.findViewById<TextView>(R.id.tv_text)

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DisplayUtilsHolder.dp2px(48))
    }

    override fun bind(item: B) {

    }

    companion object
}
