/*
 * A list of cash-back entries for one type, built on BaseListFragment. The type is read from the
 * fragment arguments in initView and is passed to both the request and the adapter that the base
 * class asks for.
 */
package com.solvimex.mall.account.fragment

import com.solvimex.mall.adapter.CashBackAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.entity.bean.CashBackBean
import com.solvimex.mall.entity.request.CashBackListRequest
import com.solvimex.mall.entity.response.CashBackListResponse
import com.solvimex.mall.view.NavigationBar

class CashBackListFragment : BaseListFragment<CashBackBean, CashBackListRequest, CashBackListResponse, BaseViewHolder<CashBackBean>, CashBackAdapter>() {

    /**
     * Defaults to 1 only until initView overwrites it from the arguments.
     */
    private var cashBackType = 1

    companion object {
        const val KEY_TYPE = "key_type"
        val factory = CashBackListFragmentFactory()
    }

    /**
     * Set only by buildAdapter; setCashBackCurrent needs it to exist.
     */
    private var cashBackAdapter: CashBackAdapter? = null

    override fun createRequest(): CashBackListRequest {
        return buildRequest()
    }

    override fun getResponseClass(): Class<CashBackListResponse> {
        return CashBackListResponse::class.java
    }

    override fun createAdapter(): CashBackAdapter {
        return buildAdapter()
    }

    fun buildRequest(): CashBackListRequest {
        return CashBackListRequest(cashBackType)
    }

    fun buildAdapter(): CashBackAdapter {
        cashBackAdapter = CashBackAdapter(cashBackType)
        return cashBackAdapter!!
    }

    override fun onNavigationBarReady(navigationBar: NavigationBar?) {
        removeFromParent(navigationBar)
    }

    override fun initView() {
        // Read before super.initView(). Missing arguments make the !! throw, while a Bundle
        // without KEY_TYPE yields 0.
        cashBackType = arguments?.getInt(KEY_TYPE)!!
        super.initView()
    }

    /**
     * Throws if called before buildAdapter has created the adapter.
     */
    fun setCashBackCurrent(cashBackCurrent: String) {
        cashBackAdapter!!.setCurrentMoney(cashBackCurrent)
    }
}
