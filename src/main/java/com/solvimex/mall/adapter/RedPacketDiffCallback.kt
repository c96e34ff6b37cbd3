/*
 * Tells DiffUtil how to compare red packets: same row when redId matches, unchanged only when the
 * beans are equal.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.RedPacketBean

internal class RedPacketDiffCallback : DiffUtil.ItemCallback<RedPacketBean>() {

    override fun areItemsTheSame(oldItem: RedPacketBean, newItem: RedPacketBean): Boolean =  isSameRedPacketId(oldItem, newItem)

    override fun areContentsTheSame(oldItem: RedPacketBean, newItem: RedPacketBean): Boolean = isSameRedPacketContent(oldItem, newItem)

    /**
     * Equal redId with differing fields is reported as an in-place change.
     */
    private fun isSameRedPacketId(oldItem: RedPacketBean, newItem: RedPacketBean): Boolean = oldItem.redId == newItem.redId

    private fun isSameRedPacketContent(oldItem: RedPacketBean, newItem: RedPacketBean): Boolean = oldItem == newItem
}
