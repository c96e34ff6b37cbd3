/*
 * Shows cart entries in a paged list and adds one title row when any entry has lineState 0.
 * getItemCount refills invalidItems on each call, and getItemViewType and getItemAt read that list
 * to place the title row and shift positions. Selection comes from two places: ids passed to
 * updateSelectedIds are applied to beans as they are bound, and taps on a row's select image go to
 * selectListener. Long-press and tap handlers are attached only if their listeners are set before
 * the holders are created.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.InvalidGoodsTitleFactory
import com.solvimex.mall.adapter.holder.InvalidGoodsTitleHolder
import com.solvimex.mall.adapter.holder.ShoppingCartHolder
import com.solvimex.mall.callback.OnItemChildClickListener
import com.solvimex.mall.callback.OnTabSelectListener
import com.solvimex.mall.entity.bean.ShoppingCartBean

class ShoppingCartAdapter : BasePagedAdapter<ShoppingCartBean, BaseViewHolder<ShoppingCartBean>>(ShoppingCartDiffCallback()) {
    /**
     * cartIds recorded by updateSelectedIds; null until the first call.
     */
    private var selectedIds: List<String>? = null
    /**
     * Entries with lineState 0, cleared and collected again on every getItemCount call.
     */
    private val invalidItems: ArrayList<ShoppingCartBean> = ArrayList()

    private var longClickListener: OnItemChildClickListener<ShoppingCartBean>? = null
    private var selectListener: OnTabSelectListener<ShoppingCartBean>? = null

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<ShoppingCartBean> {
        // View type 2 is the title row chosen by getItemViewType.
        val holder = when (viewType) {
            2 -> InvalidGoodsTitleFactory.create(context)
            else -> ShoppingCartHolder.create(context)
        }
        if (holder is ShoppingCartHolder) {
            // Checked once at creation, so a listener set later does not reach holders that
            // already exist.
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener {
                    val pos = holder.adapterPosition
                    longClickListener?.onItemChildClick(getItemAt(pos)!!, pos)
                    true
                }
            }

            if (selectListener != null) {
                holder.getSelectImage().setOnClickListener {
                    val pos = holder.adapterPosition
                    // Passes the bean's current isSelected flag to the listener, then redraws only
                    // this row.
                    selectListener?.onSelected(getItemAt(pos)!!, getItemAt(pos)!!.isSelected, pos)
                    notifyItemChanged(pos)
                }
            }
        }

        return holder
    }

    override fun onItemBound(item: ShoppingCartBean, holder: BaseViewHolder<ShoppingCartBean>) {
        markSelected(item, holder)
    }

    fun updateSelectedIds(data: ArrayList<ShoppingCartBean>) {
        // Only the ids are kept, so later edits to the passed list do not affect selection.
        selectedIds = data.map { it.cartId }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): ShoppingCartBean? = getItemAt(position)

    protected fun markSelected(item: ShoppingCartBean, holder: BaseViewHolder<ShoppingCartBean>) {
        // Only ever sets the flag to true; a bean whose id is not in the list keeps the flag it
        // already had.
        if (selectedIds?.contains(item.cartId) == true) {
            item.isSelected = true
        }
    }

    override fun getItemCount(): Int {
        // Items with lineState 0 are collected; if any exist, one extra title row is shown
        invalidItems.clear()
        for (index in 0 until super.getItemCount()) {
            super.getItem(index)?.also { bean ->
                if (bean.lineState == 0) {
                    invalidItems.add(bean)
                }
            }
        }

        // Example: 5 entries with 2 at lineState 0 give 6 rows; with none at lineState 0 the count
        // is just 5.
        return super.getItemCount() + if (invalidItems.isEmpty()) 0 else 1
    }

    protected fun getItemAt(position: Int): ShoppingCartBean? {
        // Positions after the title row are shifted by one
        val pos = if (invalidItems.isNotEmpty() && position > currentList!!.size - invalidItems.size) {
            position - 1
        } else {
            position
        }

        return super.getItem(pos)
    }

    override fun getItemViewType(position: Int): Int {
        // The title position is the entry count minus the invalid count, for example 5 − 2 = 3.
        return if (invalidItems.isNotEmpty() && position == currentList!!.size - invalidItems.size) {
            2
        } else {
            super.getItemViewType(position)
        }
    }

    fun setLongClickListener(clickListener: OnItemChildClickListener<ShoppingCartBean>?) {
        this.longClickListener = clickListener
    }

    fun getLongClickListener(): OnItemChildClickListener<ShoppingCartBean>? = longClickListener

    fun setSelectListener(selectListener: OnTabSelectListener<ShoppingCartBean>?) {
        this.selectListener = selectListener
    }

    fun getSelectListener(): OnTabSelectListener<ShoppingCartBean>? = selectListener

    companion object
}
