/*
 * Lets the paged cart list match old and new entries by cartId, and treats a matched pair as
 * unchanged only when the beans are equal.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.ShoppingCartBean

class ShoppingCartDiffCallback : DiffUtil.ItemCallback<ShoppingCartBean>() {
    override fun areItemsTheSame(oldItem: ShoppingCartBean, newItem: ShoppingCartBean): Boolean = oldItem.cartId == newItem.cartId

    override fun areContentsTheSame(oldItem: ShoppingCartBean, newItem: ShoppingCartBean): Boolean = oldItem == newItem

}
