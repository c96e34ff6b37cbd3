/*
 * Shows the user's commission and cashback totals. loadAssets posts MyAssetsRequest through
 * PrefixUrlStore; on success showAssets writes both amounts into their labels, and on failure only
 * the message is toasted. The assets are fetched from initView and again whenever initStatusBar
 * runs. The two rows open CashBackHomeFragment and a ProxyFragment built with true via
 * addFragment.
 */
package com.solvimex.mall.account.fragment

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.agent.ProxyFragment
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.MyAssetsBean
import com.solvimex.mall.entity.request.MyAssetsRequest
import com.solvimex.mall.entity.response.MyAssetsResponse
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar

class MyAssetsFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_my_assests

    override fun initData() {
        setupNavigationBar(requireView().findViewById<NavigationBar?>(ViewIds.navigation_bar))
    }

    override fun initView() {
        requireView().findViewById<NavigationBar?>(ViewIds.navigation_bar)!!
            .setTitle(ResourceCache.getString(R.string.assets_title)).setSplitVisible(true)
        // The request starts before the click listeners and fonts below are set up, and its result
        // arrives asynchronously.
        loadAssets()
        requireView().findViewById<ConstraintLayout?>(ViewIds.cl_cash_back)!!.setOnClickListener({
            addFragment(CashBackHomeFragment())
        })
        requireView().findViewById<ConstraintLayout?>(ViewIds.cl_commission)!!.setOnClickListener({
            addFragment(
                ProxyFragment.newInstance(true)
            )
        })
        requireView().findViewById<TextView?>(ViewIds.tv_commission_money)!!
            .setTypeface(ResourceCache.getTypeface())
        requireView().findViewById<TextView?>(ViewIds.tv_cash_back_money)!!
            .setTypeface(ResourceCache.getTypeface())
    }

    /**
     * The loading indicator covers the request and is hidden on both outcomes; the success data
     * may be null, which showAssets handles.
     */
    private fun loadAssets() {
        showLoading()
        PrefixUrlStore.post(
            MyAssetsRequest(),
            MyAssetsResponse::class.java, {
                hideLoading()
                showAssets(it.data)
            },{
                hideLoading()
                ToastHelper.showToast(it)
            })
    }

    private fun showAssets(bean: MyAssetsBean?) {
        // A response without data, or one arriving after the page was left, leaves both amount
        // labels unchanged.
        if (bean == null || view == null) {
            return
        }
        requireView().findViewById<TextView?>(ViewIds.tv_commission_money)!!.setText(bean.commission)
        requireView().findViewById<TextView?>(ViewIds.tv_cash_back_money)!!.setText(bean.cashback)
    }

    /**
     * The superclass status-bar setup runs first, then the assets are fetched again, in addition
     * to the load started in initView.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        loadAssets()
    }
}
