/*
 * Lays out an order's logistics page as header rows followed by paged goods: a waybill header at
 * position 0, the tracking traces, an optional more row and a guess-like title. The setters store
 * header data and refresh, and compact decides whether only two traces plus a more row are shown.
 * getItemViewType, getHeaderCount and getItemAt must agree on this layout, since goods are read at
 * position minus the header count. Header holders are bound from the stored fields in
 * bindSpecialItem; other rows use the base binding.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.MessageTopViewFactory
import com.solvimex.mall.adapter.holder.LogisticsInfoFactory
import com.solvimex.mall.adapter.holder.BigGoodsViewHolder
import com.solvimex.mall.adapter.holder.GuessLikeTitleHolder
import com.solvimex.mall.adapter.holder.LogisticsInfoHolder
import com.solvimex.mall.adapter.holder.MoreItemHolder
import com.solvimex.mall.adapter.holder.OrderWaybillHolder
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.OrderWaybillBean
import com.solvimex.mall.entity.bean.TraceBean

class OrderLogisticsAdapter : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiffCallback()) {

    companion object {
        private const val GUESS_LIKE_TITLE = 5
    }

    /**
     * True while traces are collapsed; setTraces sets it when more than two arrive and only
     * expandTraces clears it.
     */
    private var compact = false
    private var localIdCounter = -1
    private var waybill: OrderWaybillBean? = null
    private var traces = ArrayList<TraceBean>()
    private var logisticsState = ""

    fun expandTraces() {
        compact = false
        notifyDataSetChanged()
    }

    fun setWaybill(waybill: OrderWaybillBean?) {
        // A null waybill is ignored and the previous one stays.
        waybill ?: return
        this.waybill = waybill
        notifyHeaderRows { notifyItemChanged(0) }
    }

    fun setTraces(traces: ArrayList<TraceBean>?) {
        traces ?: return
        this.traces = traces
        // More than two traces starts compact: two trace rows plus a more row. The header rows
        // change with the traces, so the whole list is refreshed.
        compact = traces.size > 2
        notifyDataSetChanged()
    }

    fun setLogisticsState(logisticsState: String?) {
        logisticsState ?: return
        this.logisticsState = logisticsState
        // logisticsState is drawn in the waybill header and in every trace row, so all rows are
        // refreshed.
        notifyDataSetChanged()
    }

    // Waybill header, traces (or 2 traces plus "more" when compact) and the guess-like title.
    override fun getHeaderCount(): Int = (if (compact) 3 else traces.size) + 1 + 1

    override fun getItemCount(): Int {
        return super.getItemCount() + getHeaderCount()
    }

    override fun getItem(position: Int): GoodsBean? {
        return getItemAt(position)
    }

    /**
     * Example: compact with five traces gives a header count of 5, so position 5 reads goods index
     * 0; any header position returns a placeholder with a fresh negative local id.
     */
    protected fun getItemAt(position: Int): GoodsBean? {
        val index = position - getHeaderCount()
        return if (index < 0) {
            GoodsBean.getEmptyBean("loc_${localIdCounter--}")
        } else super.getItem(index)
    }

    /**
     * Compact with five traces: 0 waybill, 1-2 traces, 3 more, 4 title. Uncompacted with two
     * traces: 0 waybill, 1-2 traces, 3 title; with no traces the title sits at 1.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> 2
        compact -> when (position) {
            in 1..2 -> 3
            3 -> 4
            4 -> 5
            else -> super.getItemViewType(position)
        }
        else -> when {
            position <= traces.size && position > 0 -> 3
            position == traces.size + 1 -> 5
            else -> super.getItemViewType(position)
        }
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return when (viewType) {
            3 -> LogisticsInfoFactory.create(context)
            4 -> MoreItemHolder.create(context)
            GUESS_LIKE_TITLE -> GuessLikeTitleHolder.create(context)
            2 -> MessageTopViewFactory().createTopView(context)
            else -> {
                BigGoodsViewHolder.create(context)
            }
        }
    }

    /**
     * Both bind paths go through bindSpecialItem, so a payload update cannot skip the header
     * binding.
     */
    override fun bindHolder(holder: BaseViewHolder<GoodsBean>, position: Int) {
        val bindSpecialItem = bindSpecialItem(position, holder)
        if (!bindSpecialItem) {
            super.bindHolder(holder, position)
        }
    }

    override fun bindHolderWithPayloads(holder: BaseViewHolder<GoodsBean>, position: Int, payloads: List<Any>) {
        val bindSpecialItem = bindSpecialItem(position, holder)
        if (!bindSpecialItem) {
            super.bindHolderWithPayloads(holder, position, payloads)
        }
    }

    private fun bindSpecialItem(position: Int, holder: BaseViewHolder<GoodsBean>): Boolean {
        if (position < getHeaderCount()) {
            when (holder) {
                is OrderWaybillHolder -> {
                    holder.bindOrder(waybill, logisticsState)
                    return true
                }
                is LogisticsInfoHolder -> {
                    // Trace rows start at position 1, so position - 1 is the trace index; in
                    // compact mode only positions 1 and 2 are trace rows, reading traces 0 and 1.
                    holder.bindTrace(traces[position - 1], position - 1, logisticsState)
                    return true
                }
                is GuessLikeTitleHolder -> return true
                is MoreItemHolder -> return true
            }
        }
        // Rows past the header, and header rows whose holder matches none of these types, fall
        // through to the base binding.
        return false
    }
}
