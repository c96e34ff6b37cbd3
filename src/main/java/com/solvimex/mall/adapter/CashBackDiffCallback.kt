/*
 * Tells DiffUtil which CashBackBean rows match: an equal oid means the same row. A matched row
 * counts as unchanged only when the beans are also equal by ==, which calls CashBackBean.equals.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.CashBackBean

internal class CashBackDiffCallback : DiffUtil.ItemCallback<CashBackBean>(){

    override fun areContentsTheSame(oldItem: CashBackBean, newItem: CashBackBean): Boolean {
        return isSameReference(oldItem,newItem)
    }

    private fun isSameReference(oldItem: CashBackBean, newItem: CashBackBean):Boolean{
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: CashBackBean, newItem: CashBackBean): Boolean {
        return hasSameOid(oldItem,newItem)
    }

    private fun hasSameOid(oldItem: CashBackBean, newItem: CashBackBean):Boolean{
        return oldItem.oid == newItem.oid
    }

}
