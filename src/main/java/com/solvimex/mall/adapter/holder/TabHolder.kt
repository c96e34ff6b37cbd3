/*
 * Shows a TabBean's typeName as the title and marks the tab through the title view's selected
 * state. bindTab sets the text first and then the selection, so one call fully rebinds a recycled
 * holder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.TabBean

class TabHolder private constructor(view: View) : BaseViewHolder<TabBean>(view) {
    companion object {
        fun create(context: Context): TabHolder {
            val itemView = View.inflate(context, R.layout.item_all_tab, null)
            return TabHolder(itemView)
        }
    }

    private val titleView: TextView = itemView.findViewById(R.id.tv_title)

    override fun bind(item: TabBean) {
        titleView.text = item.typeName
    }

    fun setSelectedState(selected: Boolean) {
        titleView.isSelected = selected
    }

    fun bindTab(item: TabBean, selected: Boolean) {
        bind(item)
        setSelectedState(selected)
    }
}
