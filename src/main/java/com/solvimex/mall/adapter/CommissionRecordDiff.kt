/*
 * Tells the paged list how to match commission records between snapshots. Item identity comes from
 * c_time, and change detection comes from equals.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.CommissionRecordBean

/**
 * @description 佣金记录分页diff计算.
 *
 */
class CommissionRecordDiff : DiffUtil.ItemCallback<CommissionRecordBean>() {
    override fun areItemsTheSame(oldItem: CommissionRecordBean, newItem: CommissionRecordBean): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: CommissionRecordBean, newItem: CommissionRecordBean): Boolean {
        return isSameContent(oldItem, newItem)
    }

    /**
     * Two records with the same c_time count as one item, so the list updates that row in place
     * rather than inserting a new one.
     */
    fun isSameItem(oldItem: CommissionRecordBean, newItem: CommissionRecordBean): Boolean {
        return oldItem.c_time == newItem.c_time
    }

    /**
     * Only called for pairs that isSameItem matched; a false result makes that row rebind with the
     * new bean.
     */
    fun isSameContent(oldItem: CommissionRecordBean, newItem: CommissionRecordBean): Boolean {
        return oldItem == newItem
    }
}
