/*
 * Lets the paged withdrawal list match old and new records by extractId, and treats a matched pair
 * as unchanged only when the beans are equal.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.WithdrawRecordBean

class WithdrawRecordDiffCallback : DiffUtil.ItemCallback<WithdrawRecordBean>() {
    override fun areItemsTheSame(oldItem: WithdrawRecordBean, newItem: WithdrawRecordBean): Boolean = oldItem.extractId == newItem.extractId

    override fun areContentsTheSame(oldItem: WithdrawRecordBean, newItem: WithdrawRecordBean): Boolean = oldItem == newItem
}
