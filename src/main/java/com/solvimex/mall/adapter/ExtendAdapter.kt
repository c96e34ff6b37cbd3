/*
 * Shows a paged ExtendBean list with an optional header row in front of it. setExtend stores the
 * header bean and refreshes everything. While it is set, position 0 gets view type EXTEND_HEAD and
 * a CommissionGoodsViewHolder, and all paged positions shift down by one. getHeaderCount alone
 * decides that shift, and getItemCount, getItemViewType and getExtendItem all add or subtract it,
 * so they stay in step. Both bind paths route the header to the stored bean and every other row to
 * the base adapter.
 */
package com.solvimex.mall.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.CommissionGoodsViewHolder
import com.solvimex.mall.adapter.holder.ExtendViewHolder
import com.solvimex.mall.entity.bean.ExtendBean

/**
 * @description ExtendBean分页适配器,设置了extendBean时首位显示为头部.
 *
 */
class ExtendAdapter : BasePagedAdapter<ExtendBean, BaseViewHolder<ExtendBean>>(ExtendDiff()) {

    companion object {
        /**
         * Header view type; if the base getItemViewType returned the same value for paged rows,
         * createViewHolder would give them header holders too.
         */
        private const val EXTEND_HEAD = 2
    }

    private var extendBean: ExtendBean? = null

    /**
     * Routes every position lookup through the header offset.
     */
    override fun getItem(position: Int): ExtendBean? = getExtendItem(position)

    /**
     * The cast holds because createViewHolder only produces BaseViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder<ExtendBean>, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int,
                                  payloads: MutableList<Any>) {
        bindHolderWithPayloads(holder as BaseViewHolder<ExtendBean>, position, payloads)
    }

    /**
     * A full refresh is used because adding or removing the header shifts every position by one.
     */
    fun setExtend(extend: ExtendBean?) {
        extendBean = extend
        notifyDataSetChanged()
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<ExtendBean> {
        return when (viewType) {
            EXTEND_HEAD -> CommissionGoodsViewHolder.create(context)
            else -> ExtendViewHolder.create(context)
        }
    }

    override fun bindHolder(holder: BaseViewHolder<ExtendBean>, position: Int) {
        extendBean?.let {
            // The holder check means a holder of another type at position 0 falls through to the
            // base binding instead.
            if (position == 0 && holder is CommissionGoodsViewHolder) {
                holder.bind(it)
                return
            }
        }
        super.bindHolder(holder, position)
    }

    override fun bindHolderWithPayloads(holder: BaseViewHolder<ExtendBean>,
                                        position: Int,
                                        payloads: List<Any>) {
        // Payloads are ignored for the header; it is always fully rebound from extendBean.
        extendBean?.let {
            if (position == 0 && holder is CommissionGoodsViewHolder) {
                holder.bind(it)
                return
            }
        }
        super.bindHolderWithPayloads(holder, position, payloads)
    }

    /**
     * Example: 10 loaded items with a header set give 11 rows; without a header, 10.
     */
    override fun getItemCount(): Int = super.getItemCount() + getHeaderCount()

    override fun getItemViewType(position: Int): Int {
        return if (extendBean != null && position == 0) {
            EXTEND_HEAD
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getHeaderCount(): Int {
        return if (extendBean == null) 0 else 1
    }

    /**
     * Example: with a header, position 3 maps to paged index 2, and position 0 gives realPos -1,
     * so ExtendBean.empty is returned instead of indexing the paged data.
     */
    protected fun getExtendItem(position: Int): ExtendBean? {
        // 头部位置没有对应的分页数据,返回空对象
        val realPos = position - getHeaderCount()
        return if (realPos < 0) {
            ExtendBean.empty
        } else {
            super.getItem(realPos)
        }
    }
}
