/*
 * Lists order goods from the list given to the constructor, one CommentViewHolder per entry.
 */
package com.solvimex.mall.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.CommentViewHolder
import com.solvimex.mall.entity.bean.OrderGoodsBean
import java.util.ArrayList

/**
 * @description 订单商品列表.
 *
 */
class OrderGoodsAdapter(private val data: ArrayList<OrderGoodsBean>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        return CommentViewHolder.create(parent.context)
    }

    /**
     * The list is kept as passed, so later changes to it show only after the caller notifies the
     * adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Rows that are not CommentViewHolder are left unbound; this adapter only creates that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            holder.bind(data[position])
        }
    }
}
