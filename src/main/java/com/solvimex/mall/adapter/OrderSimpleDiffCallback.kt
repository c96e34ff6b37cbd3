/*
 * Tells DiffUtil how to compare simple order rows: same row when oid matches, unchanged only when
 * the beans are equal.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.OrderSimpleBean

internal class OrderSimpleDiffCallback : DiffUtil.ItemCallback<OrderSimpleBean>() {

    override fun areItemsTheSame(oldItem: OrderSimpleBean, newItem: OrderSimpleBean): Boolean = isSameOrderId(oldItem, newItem)

    override fun areContentsTheSame(oldItem: OrderSimpleBean, newItem: OrderSimpleBean): Boolean = isSameOrderContent(oldItem, newItem)

    /**
     * An order with the same oid but changed fields is reported as an in-place change rather than
     * a remove and insert.
     */
    private fun isSameOrderId(oldItem: OrderSimpleBean, newItem: OrderSimpleBean): Boolean = oldItem.oid == newItem.oid

    private fun isSameOrderContent(oldItem: OrderSimpleBean, newItem: OrderSimpleBean): Boolean = oldItem == newItem
}
