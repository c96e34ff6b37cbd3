/*
 * Tells DiffUtil that two RedPacketBean values are the same row when their redId matches. Such a
 * row is unchanged only when the beans are also equal by ==, which calls RedPacketBean.equals.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.RedPacketBean

class SendRedPacketDiffCallback:DiffUtil.ItemCallback<RedPacketBean>(){

    override fun areContentsTheSame(oldItem: RedPacketBean, newItem: RedPacketBean): Boolean {
        return isSameReference(oldItem,newItem)
    }

    private fun isSameReference(oldItem: RedPacketBean, newItem: RedPacketBean):Boolean{
        return oldItem==newItem
    }

    override fun areItemsTheSame(oldItem: RedPacketBean, newItem: RedPacketBean): Boolean {
        return hasSameRedId(oldItem,newItem)
    }

    private fun hasSameRedId(oldItem: RedPacketBean, newItem: RedPacketBean):Boolean{
        return oldItem.redId==newItem.redId
    }
}
