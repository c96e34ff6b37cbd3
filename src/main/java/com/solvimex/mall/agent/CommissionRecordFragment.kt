/*
 * Sets up a paged list of commission records by filling in the list base class's hooks: a fresh
 * CommissionRecordRequest, a CommissionRecordAdapter, the response class, a title and an
 * empty-state screen. The fragment keeps no fields, so each hook builds a new object every time
 * the base calls it.
 */
package com.solvimex.mall.agent

import com.bx.mall.R
import com.solvimex.mall.adapter.CommissionRecordAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.CommissionRecordBean
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.CommissionRecordRequest
import com.solvimex.mall.entity.response.CommissionRecordResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

/**
 * 佣金记录
 */
class CommissionRecordFragment : BaseListFragment<CommissionRecordBean, BasePageListRequest, CommissionRecordResponse, BaseViewHolder<CommissionRecordBean>, BasePagedAdapter<CommissionRecordBean, BaseViewHolder<CommissionRecordBean>>>() {

    /**
     * buildRequest builds a new CommissionRecordRequest on every call and holds no state of
     * its own.
     */
    override fun createRequest(): BasePageListRequest {
        return buildRequest()
    }

    /**
     * buildAdapter only creates a new CommissionRecordAdapter; it does not configure any
     * RecyclerView.
     */
    override fun createAdapter(): BasePagedAdapter<CommissionRecordBean, BaseViewHolder<CommissionRecordBean>> {
        return buildAdapter()
    }

    /**
     * The bar is nullable, so when there is no navigation bar the title is simply left unset.
     */
    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitleRes(R.string.commission_record)
    }

    /**
     * The return type is the concrete CommissionRecordRequest, narrower than createRequest's
     * BasePageListRequest, so direct callers get the specific type without a cast.
     */
    fun buildRequest(): CommissionRecordRequest {
        return CommissionRecordRequest()
    }

    override fun getResponseClass(): Class<CommissionRecordResponse> {
        return CommissionRecordResponse::class.java
    }

    fun buildAdapter(): CommissionRecordAdapter {
        val adapter = CommissionRecordAdapter()
        return adapter
    }

    /**
     * Shown when there are no records; it pairs the empty-order image with the commission-specific
     * hint text.
     */
    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(
            R.mipmap.ic_error_empty_order,
            ResourceCache.getString(R.string.tip_commission_record_empty)
        )
    }

}
