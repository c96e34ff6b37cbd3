/*
 * Shows a paged withdraw-record list whose behavior depends on an integer type passed in through
 * the argument bundle that newInstance builds. initView reads that type before the base setup
 * runs, so createRequest, createAdapter and onNavigationBarReady all see it. Type 2 removes the
 * navigation bar and builds the adapter with true; any other value sets the bar's title. The
 * adapter is kept in a field so setCashBackCurrent can push an amount into it later.
 */
package com.solvimex.mall.agent

import android.os.Bundle
import com.bx.mall.R
import com.solvimex.mall.adapter.WithdrawRecordAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.WithdrawRecordBean
import com.solvimex.mall.entity.request.WithdrawRecordRequest
import com.solvimex.mall.entity.response.WithdrawRecordResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

class WithdrawRecordFragment : BaseListFragment<WithdrawRecordBean, WithdrawRecordRequest, WithdrawRecordResponse, BaseViewHolder<WithdrawRecordBean>, WithdrawRecordAdapter>() {

    private var recordType = 1

    private var adapter: WithdrawRecordAdapter? = null

    //BaseListFragment
    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(msg = ResourceCache.getString(R.string.tip_withdraw_record_empty))
    }

    //BaseListFragment
    override fun getResponseClass(): Class<WithdrawRecordResponse> = WithdrawRecordResponse::class.java

    //BaseListFragment
    override fun createRequest(): WithdrawRecordRequest = WithdrawRecordRequest(recordType)

    override fun initView() {
        // Arguments must have been set, as newInstance does, or the !! throws; a bundle without
        // the key yields getInt's default of 0.
        recordType = arguments?.getInt("key_type")!!
        // Called after recordType is assigned, so anything the base setup builds sees the passed
        // type rather than the default 1.
        super.initView()
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        if (recordType == 2) {
            removeFromParent(bar)
        } else {
            bar?.setTitleRes(R.string.withdraw_record)
        }
    }

    //BaseListFragment
    override fun createAdapter(): WithdrawRecordAdapter {
        adapter = WithdrawRecordAdapter(recordType == 2)
        return adapter!!
    }

    /**
     * Valid only once createAdapter has run; before that the adapter is null and the !! throws.
     */
    fun setCashBackCurrent(cashBackCurrent: String) {
        adapter!!.setCurrentMoney(cashBackCurrent)
    }

    companion object Factory {
        fun newInstance(type: Int) = WithdrawRecordFragment().also {
            val arguments = Bundle()
            arguments.putInt("key_type", type)
            it.arguments = arguments
        }
    }
}
