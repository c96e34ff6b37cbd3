/*
 * Shows paged withdrawal records, optionally behind one header row, chosen at construction, that
 * displays the current money amount. When hasHeader is set, position 0 maps to view type 2 and a
 * placeholder record, and every later position is shifted back by one before the paged data is
 * read. setCurrentMoney stores the amount and asks for row 0 to be redrawn, and bindRecord then
 * passes it to the CashBackTabHolder.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.CashBackTabHolder
import com.solvimex.mall.adapter.holder.WithdrawRecordHolder
import com.solvimex.mall.entity.bean.WithdrawRecordBean

class WithdrawRecordAdapter(private val hasHeader: Boolean) : BasePagedAdapter<WithdrawRecordBean, BaseViewHolder<WithdrawRecordBean>>(WithdrawRecordDiffCallback()) {

    private var currentMoney: String? = null
    /**
     * Decremented on each header lookup, so each placeholder gets a different loc_ key.
     */
    private var placeholderCounter = -1

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<WithdrawRecordBean> {
        return when (viewType) {
            2 -> CashBackTabHolder.create(context)
            else -> WithdrawRecordHolder.create(context)
        }
    }

    /**
     * Example: 10 records with a header give 11 rows; without a header they give 10.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (hasHeader) 1 else 0

    override fun getItemViewType(position: Int): Int {
        return if (hasHeader && position == 0) 2 else super.getItemViewType(position)
    }

    override fun onItemBound(item: WithdrawRecordBean, holder: BaseViewHolder<WithdrawRecordBean>) {
        bindRecord(item, holder)
    }

    protected fun bindRecord(item: WithdrawRecordBean, holder: BaseViewHolder<WithdrawRecordBean>) {
        // Only the header holder uses the stored amount; record rows get nothing extra here.
        if (holder is CashBackTabHolder) {
            holder.showTab(currentMoney, 4)
        }
    }

    override fun getItem(position: Int): WithdrawRecordBean? = getRecordAt(position)

    protected fun getRecordAt(position: Int): WithdrawRecordBean? {
        // With a header, position 0 gives the placeholder and position 4 reads record 3; without a
        // header, positions pass through unchanged.
        return if (hasHeader && position == 0) {
            WithdrawRecordBean.getEmptyBean("loc_${placeholderCounter--}")
        } else {
            // Offset by the header row
            super.getItem(position - getHeaderCount())
        }
    }

    fun setCurrentMoney(current: String) {
        currentMoney = current
        notifyHeaderRows { notifyItemChanged(0) }
    }

    override fun getHeaderCount(): Int = if (hasHeader) 1 else 0

    companion object
}
