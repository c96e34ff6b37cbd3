/*
 * Compares disciple beans for the paged list: the same uid means the same row, and equals decides
 * whether that row must rebind.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.DiscipleBean

/**
 * @description 徒弟分页diff计算.
 *
 */
class DiscipleDiff : DiffUtil.ItemCallback<DiscipleBean>() {
    override fun areItemsTheSame(oldItem: DiscipleBean, newItem: DiscipleBean): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: DiscipleBean, newItem: DiscipleBean): Boolean {
        return isSameContent(oldItem, newItem)
    }

    /**
     * Example: an old and a new bean with the same uid but one changed field match here, then fail
     * isSameContent and are rebound.
     */
    fun isSameItem(oldItem: DiscipleBean, newItem: DiscipleBean): Boolean {
        return oldItem.uid == newItem.uid
    }

    fun isSameContent(oldItem: DiscipleBean, newItem: DiscipleBean): Boolean {
        return oldItem == newItem
    }
}
