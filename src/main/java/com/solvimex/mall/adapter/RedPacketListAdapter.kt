/*
 * Shows a fixed, non-paged list of red packets, each row a NewUserRedPacketHolder bound from the
 * list passed in.
 */
package com.solvimex.mall.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.NewUserRedPacketHolder
import com.solvimex.mall.entity.bean.RedPacketBean

class RedPacketListAdapter(data: ArrayList<RedPacketBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list by reference, so edits to it appear once the caller notifies the
     * adapter.
     */
    private val items = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = NewUserRedPacketHolder.create(parent.context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewUserRedPacketHolder) holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
