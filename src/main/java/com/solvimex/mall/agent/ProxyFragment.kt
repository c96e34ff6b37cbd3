/*
 * Extends GoodsListFragment with a proxy-info header. Building the adapter, refreshing and the
 * status-bar setup each send a MyProxyRequest. Its result fills the stored adapter and the
 * commission in AppSession, and that commission decides whether the top content area is shown. The
 * key_from_out argument chooses between this fragment's own title and setup and the parent's. A
 * BecomeProxyEvent raises the user's level and then refreshes.
 */
package com.solvimex.mall.agent

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.ProxyAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.event.BecomeProxyEvent
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.GoodsListRequest
import com.solvimex.mall.entity.request.MyProxyRequest
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.MyProxyResponse
import com.solvimex.mall.collect.GoodsListFragment
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 代理
 */
class ProxyFragment : GoodsListFragment() {
    /**
     * Kept so the asynchronous proxy-info callback can push data into the adapter made by
     * buildAdapter; it stays null until then.
     */
    private var adapter:ProxyAdapter? =null
    override fun createRequest(): BasePageListRequest {
        // This runs as a side effect of creating the request, so the view must already exist or
        // requireView throws. A null animator turns off item change animations.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).itemAnimator = null
        return GoodsListRequest("-1", 7)
    }

    override fun createAdapter(): BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>> {
        return buildAdapter()
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun onNavigationBarReady(bar: NavigationBar?) {
        if (arguments?.getBoolean("key_from_out") == true) {
            bar?.setTitle(if (AppSession.needShowCommission()) "我的代理" else "我要代理")
        } else {
            super.onNavigationBarReady(bar)
        }
    }

    override fun initData() {
        if (arguments?.getBoolean("key_from_out") == true) {
            setupNavigationBar(requireView().findViewById<NavigationBar>(ViewIds.navigation_bar))
        } else {
            super.initData()
        }
        // Hidden by default; only loadProxyInfo's success callback makes it visible again, and
        // only when commission should be shown.
        requireView().findViewById<FrameLayout>(ViewIds.fl_content_top).visibility = View.GONE
    }

    fun buildAdapter(): ProxyAdapter {
        adapter = ProxyAdapter()
        // The request is sent only after the field is assigned, so its callback has an adapter to
        // fill.
        loadProxyInfo()
        return adapter!!
    }

    private fun loadProxyInfo() {
        // Failures are ignored, so the adapter's previous proxy data and the header's visibility
        // stay as they were. view?. skips the visibility change if the view is gone when the
        // response arrives.
        PrefixUrlStore.request(
            MyProxyRequest(),
            MyProxyResponse::class.java,
            onSuccess = {
                adapter?.setProxy(it.data)
                val commission = it.data?.commission
                AppSession.setCommission(commission)
                view?.findViewById<FrameLayout>(ViewIds.fl_content_top)?.visibility =
                    if (AppSession.needShowCommission()) View.VISIBLE else View.GONE
            },
            onError = {
            }
        )
    }

    /**
     * 刷新列表
     */
    override fun refresh() {
        super.refresh()
        // On top of the parent's refresh, this reloads the proxy info and the header's visibility.
        loadProxyInfo()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // As a result, the list and proxy info also reload whenever the status bar is initialised.
        refresh()
    }

    // 处理成为代理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onBecomeProxyEvent(event: BecomeProxyEvent) {
        showLoading()
        // The local level becomes "101" only after the server accepts the update, and the refresh
        // then brings the header and commission state in line with it.
        PrefixUrlStore.request(
            UpdateUserInfoRequest(level = 101),
            BaseResponse::class.java,
            onSuccess = {
                hideLoading()
                ToastHelper.showToast(R.string.become_proxy_success)
                AppSession.setLevel("101")
                refresh()
            },
            onError = {
                hideLoading()
                ToastHelper.showToast(it)
            }
        )
    }

    companion object {
        fun newInstance(fromOutSide: Boolean): ProxyFragment {
            val args = Bundle()
            args.putBoolean("key_from_out", fromOutSide)
            val fragment = ProxyFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
