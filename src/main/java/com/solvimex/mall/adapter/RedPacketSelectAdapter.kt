/*
 * Lists red packets from the constructor's list and reports a tapped row to listener. Each holder
 * gets its own click handler when it is created. That handler looks up the row's current position
 * and bean only at tap time.
 */
package com.solvimex.mall.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.RedPacketHolder
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.entity.bean.RedPacketBean
import java.util.ArrayList

/**
 * @description 红包列表.
 *
 */
class RedPacketSelectAdapter(private val data: ArrayList<RedPacketBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Can be set or replaced at any time, since the click handler reads it on every tap; while it
     * is null, taps do nothing.
     */
    var listener: OnItemClickListener<RedPacketBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = RedPacketHolder.create(parent.context)
        holder.itemView.setOnClickListener(ItemClickListener(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RedPacketHolder) {
            holder.bind(data[position])
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holds the adapter and holder rather than a position, so a recycled holder reports the row it
     * shows now, not the one it was made for.
     */
    private class ItemClickListener(private val adapter: RedPacketSelectAdapter,
                                    private val holder: RedPacketHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (adapter.listener == null) return
            val adapterPosition = holder.getAdapterPosition()
            // The tapped bean and its position go to the listener together.
            adapter.listener!!.onItemClick(adapter.data.get(adapterPosition), adapterPosition)
        }
    }
}
