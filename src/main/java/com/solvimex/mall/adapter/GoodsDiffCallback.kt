/*
 * Tells DiffUtil how to compare goods rows: two beans are the same row when their gid matches, and
 * unchanged only when the beans are equal as a whole.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.GoodsBean

internal class GoodsDiffCallback : DiffUtil.ItemCallback<GoodsBean>() {

    override fun areItemsTheSame(oldItem: GoodsBean, newItem: GoodsBean): Boolean = isSameGoodsId(oldItem, newItem)

    override fun areContentsTheSame(oldItem: GoodsBean, newItem: GoodsBean): Boolean = isSameGoodsContent(oldItem, newItem)

    private fun isSameGoodsId(oldItem: GoodsBean, newItem: GoodsBean): Boolean = oldItem.gid == newItem.gid

    private fun isSameGoodsContent(oldItem: GoodsBean, newItem: GoodsBean): Boolean = oldItem == newItem
}
