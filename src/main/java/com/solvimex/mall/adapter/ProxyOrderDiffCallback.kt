/*
 * Matches OrderProxyBean rows for DiffUtil by pay_time, and counts a matched row as unchanged only
 * when the beans are equal by ==.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.OrderProxyBean

internal class ProxyOrderDiffCallback : DiffUtil.ItemCallback<OrderProxyBean>(){

    override fun areContentsTheSame(oldItem: OrderProxyBean, newItem: OrderProxyBean): Boolean {
        return isSameReference(oldItem,newItem)
    }

    private fun isSameReference(oldItem: OrderProxyBean, newItem: OrderProxyBean):Boolean{
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: OrderProxyBean, newItem: OrderProxyBean): Boolean {
        return hasSamePayTime(oldItem,newItem)
    }

    private fun hasSamePayTime(oldItem: OrderProxyBean, newItem: OrderProxyBean):Boolean{
        // Beans with equal pay_time count as one row, and whether that row is rebound then rests
        // on areContentsTheSame alone.
        return oldItem.pay_time == newItem.pay_time
    }

}
