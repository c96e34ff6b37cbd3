/*
 * Matches goods between paged snapshots by gid. A matched pair counts as unchanged only when the
 * beans are equal.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.GoodsBean

/**
 * @description 商品diff计算.
 *
 */
class GoodsDiff : DiffUtil.ItemCallback<GoodsBean>() {
    override fun areItemsTheSame(oldItem: GoodsBean, newItem: GoodsBean): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: GoodsBean, newItem: GoodsBean): Boolean {
        return isSameContent(oldItem, newItem)
    }

    fun isSameItem(oldItem: GoodsBean, newItem: GoodsBean): Boolean {
        return oldItem.gid == newItem.gid
    }

    /**
     * Called only for pairs that isSameItem matched; a false result rebinds that row with the new
     * bean.
     */
    fun isSameContent(oldItem: GoodsBean, newItem: GoodsBean): Boolean {
        return oldItem == newItem
    }
}
