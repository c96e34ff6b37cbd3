/*
 * Shows a paged red-packet list under a top header that displays the amount and count set by
 * setRedPacketInfo. When the paged data is empty, a second row holding an empty view is added, so
 * the header count switches between 1 and 2 and getItemAt shifts by that count. List rows use
 * RedPacketHolder2 with its use control made visible.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.EmptyViewHolder
import com.solvimex.mall.adapter.holder.MyRedPacketTopHolder
import com.solvimex.mall.adapter.holder.RedPacketHolder2
import com.solvimex.mall.entity.bean.RedPacketBean

class RedPacketAdapter : BasePagedAdapter<RedPacketBean, BaseViewHolder<RedPacketBean>>(RedPacketDiffCallback()) {

    /**
     * Decremented per header lookup, giving each placeholder a new id.
     */
    private var localIdCounter = -1
    private var redNum: String? = null
    private var redMoney: String? = null

    fun setRedPacketInfo(redMoney: String, redNum: String) {
        this.redMoney = redMoney
        this.redNum = redNum
        notifyHeaderRows { notifyItemChanged(0) }
    }


    // An empty list still shows the top header and the empty view.
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // Example: no items gives 2 rows, header and empty view; three items give 4 rows, with
        // items at positions 1 to 3.
        if (itemCount == 0) return 2
        return itemCount + 1
    }

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> 2
        position == 1 && super.getItemCount() == 0 -> 3
        else -> super.getItemViewType(position)
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<RedPacketBean> = when (viewType) {
        2 -> MyRedPacketTopHolder.create(context)
        3 -> EmptyViewHolder.create(context, R.mipmap.ic_red_packet_empty, R.string.red_packet_empty)
        else -> RedPacketHolder2.createRedPacketHolder(context)
    }

    override fun onItemBound(item: RedPacketBean, holder: BaseViewHolder<RedPacketBean>) {
        bindRedPacketItem(item, holder)
    }

    protected fun getItemAt(position: Int): RedPacketBean? {
        // With data, position 1 maps to index 0; while the list is empty, both rows get
        // placeholder beans.
        val index = position - getHeaderCount()
        return if (index < 0) {
            RedPacketBean.getEmptyBean("loc_${localIdCounter--}")
        } else super.getItem(index)
    }

    override fun getItem(position: Int): RedPacketBean? {
        return getItemAt(position)
    }

    protected fun bindRedPacketItem(item: RedPacketBean, holder: BaseViewHolder<RedPacketBean>) {
        if (holder is RedPacketHolder2) {
            holder.setUseVisible(true)
        }

        when (holder) {
            is MyRedPacketTopHolder -> holder.setMoneyAndAmount(redMoney, redNum)
        }
    }

    override fun getHeaderCount(): Int = if (super.getItemCount() == 0) 2 else 1
}
