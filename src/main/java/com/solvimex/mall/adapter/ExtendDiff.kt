/*
 * Matches ExtendBean items between paged snapshots by extendId. A matched pair counts as unchanged
 * only when the beans are equal.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.ExtendBean

/**
 * @description ExtendBean分页diff计算.
 *
 */
internal class ExtendDiff : DiffUtil.ItemCallback<ExtendBean>() {
    override fun areItemsTheSame(oldItem: ExtendBean, newItem: ExtendBean): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: ExtendBean, newItem: ExtendBean): Boolean {
        return isSameContent(oldItem, newItem)
    }

    /**
     * Beans sharing an extendId are treated as one row even if other fields differ.
     */
    fun isSameItem(oldItem: ExtendBean, newItem: ExtendBean): Boolean {
        return oldItem.extendId == newItem.extendId
    }

    /**
     * Called only for pairs that isSameItem matched; false rebinds that row.
     */
    fun isSameContent(oldItem: ExtendBean, newItem: ExtendBean): Boolean {
        return oldItem == newItem
    }
}
