/*
 * Tells DiffUtil which ShippingAdressBean rows match: an equal mailId means the same row. That row
 * is rebound unless the old and new beans are equal by ==.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.ShippingAdressBean

class ShippingAddressDiffCallback : DiffUtil.ItemCallback<ShippingAdressBean>() {

    override fun areContentsTheSame(oldItem: ShippingAdressBean, newItem: ShippingAdressBean): Boolean {
        return isSameReference(oldItem,newItem)
    }

    private fun isSameReference(oldItem: ShippingAdressBean, newItem: ShippingAdressBean):Boolean{
        return oldItem==newItem
    }

    override fun areItemsTheSame(oldItem: ShippingAdressBean, newItem: ShippingAdressBean): Boolean {
        return hasSameMailId(oldItem,newItem)
    }

    private fun hasSameMailId(oldItem: ShippingAdressBean, newItem: ShippingAdressBean):Boolean{
        // Kotlin's == is null-safe, so two null mailId values count as the same row.
        return oldItem.mailId == newItem.mailId
    }

}
