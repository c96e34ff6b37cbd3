/*
 * Shows a paged cash-back list under one tab header at position 0, which displays the amount set
 * through setCurrentMoney. The constructor's type picks the holder for every list row, while the
 * header always uses CashBackTabHolder under view type 2. getItem goes through getItemAt, so
 * position 0 yields a throwaway placeholder bean and later positions read the paged data one slot
 * back. Binding adds only the tab's amount and type; list rows get no extra binding here.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.FreezeCashBackHolderFactory
import com.solvimex.mall.adapter.holder.CashBackItemHolder
import com.solvimex.mall.adapter.holder.CashBackTabHolder
import com.solvimex.mall.adapter.holder.ThawItemHolder
import com.solvimex.mall.entity.bean.CashBackBean

class CashBackAdapter(private val type: Int) : BasePagedAdapter<CashBackBean, BaseViewHolder<CashBackBean>>(CashBackDiffCallback()) {

    /**
     * Decremented on each header lookup, so placeholder ids run loc_-1, loc_-2 and so on and never
     * repeat while the adapter lives.
     */
    private var localIdCounter = -1
    private var currentMoney: String? = null

    fun setCurrentMoney(current: String) {
        currentMoney = current
        // Only the tab header shows currentMoney, so only position 0 is rebound.
        notifyHeaderRows { notifyItemChanged(0) }
    }

    override fun getHeaderCount(): Int = 1


    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 2 else super.getItemViewType(position)
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<CashBackBean> {
        return if (viewType == 2) {
            CashBackTabHolder.create(context)
        } else {
            when (type) {
                1 -> CashBackItemHolder.create(context)
                2 -> FreezeCashBackHolderFactory().create(context)
                else -> ThawItemHolder.create(context)
            }
        }
    }

    override fun onItemBound(item: CashBackBean, viewHolder: BaseViewHolder<CashBackBean>) {
        bindCashBackItem(item, viewHolder)
    }

    // Position 0 is the tab header; list items are shifted behind it.
    protected fun getItemAt(position: Int): CashBackBean? {
        return when (position) {
            0 -> CashBackBean.getEmptyBean("loc_${localIdCounter--}")
            else -> super.getItem(position - 1)
        }
    }

    override fun getItem(position: Int): CashBackBean? {
        return getItemAt(position)
    }

    protected fun bindCashBackItem(item: CashBackBean, holder: BaseViewHolder<CashBackBean>) {
        when (holder) {
            is CashBackTabHolder -> {
                holder.showTab(currentMoney, type)
            }
        }
    }
}
