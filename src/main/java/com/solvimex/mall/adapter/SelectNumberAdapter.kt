/*
 * Lists the integer amounts given at construction, each drawn by a WithdrawMoneyHolder that
 * receives its own position and the selected one. A tap reports the amount and position to the
 * optional listener. The caller moves the highlight with setSelectedPosition, which redraws every
 * row.
 */
package com.solvimex.mall.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.WithdrawMoneyHolder
import com.solvimex.mall.callback.OnItemClickListener

class SelectNumberAdapter(private val item: Array<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index into item of the highlighted row; it starts at the first entry.
     */
    private var selectedPosition: Int = 0
    private var listener: OnItemClickListener<Int>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WithdrawMoneyHolder.create(parent.context)
            .also { holder ->
                holder.itemView.setOnClickListener {
                    listener?.also {
                        // Read when the tap happens rather than at creation, so a reused holder
                        // reports the row it currently shows.
                        val pos = holder.adapterPosition
                        it.onItemClick(getValue(pos)!!, pos)
                    }
                }
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WithdrawMoneyHolder) {
            holder.bindMoney(getValue(position)!!, position, selectedPosition)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * A plain array lookup; an index outside 0 until item.size throws.
     */
    private fun getValue(position: Int): Int? = item[position]

    override fun getItemCount(): Int = item.size

    fun getListener(): OnItemClickListener<Int>? = listener

    fun setListener(listener: OnItemClickListener<Int>?) {
        this.listener = listener
    }
}
