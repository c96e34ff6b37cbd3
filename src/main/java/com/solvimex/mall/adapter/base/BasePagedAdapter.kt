/*
 * Binds a PagedListAdapter's items into typed holders, with an optional footer row and hooks for
 * subclasses that place header rows in front. Every observer that RecyclerView registers is
 * wrapped in a HeaderOffsetDataObserver, so paged-list change notifications reach it through that
 * wrapper. Subclasses report changes to their own header rows inside notifyHeaderRows. Binding
 * skips placeholder holders, hides rows with no item, and uses bindPartial when payloads are
 * present.
 */
package com.solvimex.mall.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.BottomLineFactory
import com.solvimex.mall.adapter.holder.PlaceholderViewHolder
import com.solvimex.mall.adapter.observer.HeaderOffsetDataObserver
import com.solvimex.mall.callback.OnItemClickListener

abstract class BasePagedAdapter<Bean, VH: BaseViewHolder<Bean>>(
    diffCallback: DiffUtil.ItemCallback<Bean>
)  : PagedListAdapter<Bean, RecyclerView.ViewHolder>(diffCallback) {

    var clickListener: OnItemClickListener<Bean>? = null

    var footerDisabled = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder<Bean>, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindHolderWithPayloads(holder as BaseViewHolder<Bean>, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Bean> {
        // view type 0 is the footer row
        if (viewType == 0) {
            return BottomLineFactory.create(parent.context)
        }
        // The footer gets no click handler; other holders get one only if a listener exists at
        // creation time.
        return createViewHolder(parent.context, viewType).also { holder ->
            if (!holder.isClickDisabled() && clickListener != null) {
                holder.itemView.setOnClickListener(PagedItemClickListener(this, holder))
            }
        }
    }

    protected abstract fun createViewHolder(context: Context, viewType: Int): VH

    protected open fun onItemBound(item: Bean, holder: VH) {
        // do nothing
    }

    open fun bindHolder(holder: BaseViewHolder<Bean>, position: Int) {
        if (holder is PlaceholderViewHolder) return
        val item = getItem(position)
        // A null item can come from an out-of-range position; the row is hidden, and visibility is
        // reset on reuse.
        if (item == null) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            onItemBound(item, holder as VH)
            holder.bind(item)
        }
    }

    open fun bindHolderWithPayloads(holder: BaseViewHolder<Bean>, position: Int, payloads: List<Any>) {
        if (holder is PlaceholderViewHolder) return
        val item = getItem(position)
        if (item == null) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            onItemBound(item, holder as VH)
            // A non-empty payload list means a partial change; by default bindPartial still does a
            // full bind.
            if (payloads.isNotEmpty()) {
                holder.bindPartial(item)
            } else {
                holder.bind(item)
            }
        }
    }

    /**
     * True while a subclass reports changes of its own header rows (notifyHeaderRows): those
     * positions are adapter positions already and pass HeaderOffsetDataObserver unshifted.
     */
    var notifyingHeaderRows = false
        private set

    private val offsetObservers = HashMap<RecyclerView.AdapterDataObserver, HeaderOffsetDataObserver<Bean, VH>>()

    /**
     * The flag is true only while notify runs, so only notifications made synchronously inside it
     * skip the shift.
     */
    protected fun notifyHeaderRows(notify: () -> Unit) {
        notifyingHeaderRows = true
        notify()
        notifyingHeaderRows = false
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The map keeps the wrapper so unregistering the original observer can find and remove it;
        // an unknown observer is passed through unchanged.
        val offsetObserver = HeaderOffsetDataObserver(observer, this)
        offsetObservers[observer] = offsetObserver
        super.registerAdapterDataObserver(offsetObserver)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The wrapper registered for this observer is what has to be removed.
        super.unregisterAdapterDataObserver(offsetObservers.remove(observer) ?: observer)
    }

    open fun getHeaderCount(): Int {
        return 0
    }

    override fun getItemCount(): Int {
        // An empty paged list shows no footer either.
        if (super.getItemCount() == 0) return 0
        return super.getItemCount() +
                if (footerDisabled) 0 else 1
    }

    override fun getItem(position: Int): Bean? {
        // Bounds-checked so that footer and negative positions read as null instead of reaching
        // the paged list.
        if (position >= super.getItemCount()) return null
        if (position < 0) return null
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 marks the footer at the last position of itemCount, which in subclasses also
        // counts headers. Example: 10 items with the footer on give 11 rows, and position 10 is
        // type 0.
        return if (footerDisabled) 1 else {
            if (position == itemCount - 1) 0 else 1
        }
    }

    private inner class PagedItemClickListener(
            private val adapter: BasePagedAdapter<Bean, VH>,
            private val holder: BaseViewHolder<Bean>
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val pos = holder.adapterPosition
            clickListener?.run {
                // The return leaves onClick itself, since run is inline, so a null bean sends no
                // click.
                val bean = adapter.getItem(pos) ?: return
                onItemClick(bean, pos)
            }
        }

    }

    companion object
}
