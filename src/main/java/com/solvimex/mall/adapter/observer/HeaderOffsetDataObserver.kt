package com.solvimex.mall.adapter.observer

import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder

/**
 * Forwards every change with positions shifted by adapter.headerCount, read at notification time.
 * With 2 headers, an insert at data index 0 is reported at adapter position 2. Item counts pass
 * through unchanged. Changes the adapter reports for its header rows (notifyHeaderRows) are
 * already adapter positions and pass unshifted.
 */
class HeaderOffsetDataObserver<Bean, VH : BaseViewHolder<Bean>>(
    private val adapterDataObserver: RecyclerView.AdapterDataObserver,
    private val adapter: BasePagedAdapter<Bean, VH>
) :
    RecyclerView.AdapterDataObserver() {
    private fun offset(): Int = if (adapter.notifyingHeaderRows) 0 else adapter.getHeaderCount()

    /**
     * A full refresh has no positions to shift.
     */
    override fun onChanged() {
        adapterDataObserver.onChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeChanged(positionStart + offset(), itemCount)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        adapterDataObserver.onItemRangeChanged(positionStart + offset(), itemCount, payload)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeInserted(positionStart + offset(), itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeRemoved(positionStart + offset(), itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeMoved(
            fromPosition + offset(),
            toPosition + offset(),
            itemCount
        )
    }
}
