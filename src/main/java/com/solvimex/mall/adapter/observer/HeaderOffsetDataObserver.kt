package com.solvimex.mall.adapter.observer

import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder

/**
 * Forwards every change with positions shifted by adapter.headerCount, read at notification time.
 * With 2 headers, an insert at data index 0 is reported at adapter position 2. Item counts pass
 * through unchanged.
 */
class HeaderOffsetDataObserver<Bean, VH : BaseViewHolder<Bean>>(
    private val adapterDataObserver: RecyclerView.AdapterDataObserver,
    private val adapter: BasePagedAdapter<Bean, VH>
) :
    RecyclerView.AdapterDataObserver() {
    /**
     * A full refresh has no positions to shift.
     */
    override fun onChanged() {
        adapterDataObserver.onChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeChanged(positionStart + adapter.headerCount, itemCount)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        adapterDataObserver.onItemRangeChanged(positionStart + adapter.headerCount, itemCount, payload)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeInserted(positionStart + adapter.headerCount, itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeRemoved(positionStart + adapter.headerCount, itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeMoved(
            fromPosition + adapter.headerCount,
            toPosition + adapter.headerCount,
            itemCount
        )
    }
}
