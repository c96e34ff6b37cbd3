/*
 * Adapts a list of CharSequence to ItemViewHolder rows and reports the tapped row's item and
 * position to the listener.
 */
package com.solvimex.mall.dialog2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.callback.OnItemClickListener

class ExpressItemAdapter(private val items: List<CharSequence>,
    private val itemClickListener: OnItemClickListener<CharSequence>)
    : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = ItemViewHolder.createViewHolder(parent.context).also { holder ->
        holder.itemView.setOnClickListener({
            // The listener is attached once per holder and reads adapterPosition at click time, so
            // a recycled holder reports the row it currently shows.
            itemClickListener.onItemClick(items[holder.adapterPosition], holder.adapterPosition)
        })
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
