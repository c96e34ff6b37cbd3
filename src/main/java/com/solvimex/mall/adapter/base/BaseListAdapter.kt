/*
 * Binds a plain, fully replaced list into typed holders for a RecyclerView. setItems swaps the
 * list and refreshes everything; getItemCount and getItem read it; bindHolder hides rows with no
 * item. Row clicks reach clickListener with the bean and position.
 */
package com.solvimex.mall.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.callback.OnItemClickListener

abstract class BaseListAdapter<Bean, VH: BaseViewHolder<Bean>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Bean>? = null
    var clickListener: OnItemClickListener<Bean>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast: every holder comes from createViewHolder, so it is assumed to be a VH.
        bindHolder(holder as VH, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    protected abstract fun createViewHolder(context: Context, viewType: Int): VH

    open fun createHolder(parent: ViewGroup, viewType: Int): VH {
        // The click handler is attached only if clickListener is set when the holder is created;
        // setting it later leaves existing holders without one.
        return createViewHolder(parent.context, viewType).also { holder ->
            if (!holder.isClickDisabled() && clickListener != null) {
                holder.itemView.setOnClickListener(ListItemClickListener(this, holder))
            }
        }
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size  else 0
    }

    open fun bindHolder(holder: VH, position: Int) {
        val item = getItem(position)
        // Visibility is set on both branches because recycled holders may still be hidden from a
        // previous null row.
        if (item == null) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            holder.bind(item)
        }
    }

    open fun setItems(items: List<Bean>?) {
        this.items = items
        notifyDataSetChanged()
    }

    open fun getItem(position: Int): Bean? {
        return items?.get(position)
    }

    private inner class ListItemClickListener(
            private val adapter: BaseListAdapter<Bean, VH>,
            private val holder: VH
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val pos = holder.adapterPosition
            // A holder that has been removed or is waiting on a layout pass reports NO_POSITION,
            // so the click is dropped.
            if (pos == RecyclerView.NO_POSITION) return
            clickListener?.run {
                val bean = adapter.getItem(pos) ?: return
                onItemClick(bean, pos)
            }
        }

    }
}
