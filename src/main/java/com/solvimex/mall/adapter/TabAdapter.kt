/*
 * Shows a row of tabs from a plain list and draws the tab at selectedIndex as selected. bindHolder
 * casts each holder to TabHolder, which holds because createTabHolder is the only source of
 * holders.
 */
package com.solvimex.mall.adapter

import android.content.Context
import android.view.View
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.TabHolder
import com.solvimex.mall.entity.bean.TabBean

class TabAdapter : BaseListAdapter<TabBean, BaseViewHolder<TabBean>>() {

    /**
     * Starts on the first tab.
     */
    private var selectedIndex: Int = 0

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<TabBean> {
        return createTabHolder(context, viewType)
    }

    protected open fun createTabHolder(context: Context, viewType: Int): TabHolder {
        val holder = TabHolder.create(context)

        return holder
    }

    fun bindTab(holder: TabHolder, position: Int) {
        val tab = getItem(position)
        // A missing item hides the row, and VISIBLE is set again when a reused holder later gets a
        // real tab.
        if (tab == null) {
            holder.itemView.visibility = View.GONE
            return
        } else {
            holder.itemView.visibility = View.VISIBLE
        }

        holder.bindTab(tab, position == selectedIndex)
    }

    override fun bindHolder(holder: BaseViewHolder<TabBean>, position: Int) {
        bindTab(holder as TabHolder, position)
    }
}
