/*
 * A holder base that fixes the root view's layout size and gives subclasses full and partial bind
 * entry points.
 */
package com.solvimex.mall.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<Bean>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        // Runs during construction, so overrides of the size getters must not read subclass
        // properties, which are not yet initialized.
        itemView.layoutParams = RecyclerView.LayoutParams(getLayoutWidth(), getLayoutHeight())
    }

    protected open fun getLayoutWidth(): Int {
        return RecyclerView.LayoutParams.MATCH_PARENT
    }

    protected open fun getLayoutHeight(): Int {
        return RecyclerView.LayoutParams.WRAP_CONTENT
    }

    open fun isClickDisabled(): Boolean {
        return false
    }

    abstract fun bind(item: Bean)

    open fun bindPartial(item: Bean) {
        bind(item)
    }
}
