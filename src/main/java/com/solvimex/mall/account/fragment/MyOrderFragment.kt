/*
 * Hosts a tabbed screen of order lists. initView builds six OrderListFragment pages, one per entry
 * in titles, and puts them in a ViewPager behind a TabLayout that opens on the tab index passed to
 * newInstance. EventBus handlers run on the main thread for cancel, refresh and payment events. A
 * cancel event sends an OrderCancelRequest through ApiClient, and the success handler posts an
 * OrderRefreshEvent, which comes back into onRefreshEvent and refreshes the pages. titles and
 * fragments share positions, so a tab index, a pager index and a list index all name the same
 * page.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.callback.Refreshable
import com.solvimex.mall.entity.event.OrderCancelEvent
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.event.PaymentFinishEvent
import com.solvimex.mall.entity.request.OrderCancelRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.ui.order.OrderListFragment
import com.solvimex.mall.search.OrderSearchFragment
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderFragment : BaseFragment(), Refreshable {

    companion object {
        /**
         * Stores the starting tab under key_index; initView reads it back and uses 0 when no
         * arguments are set, so newInstance(2) opens on the third tab.
         */
        fun newInstance(index: Int) = MyOrderFragment().apply {
            val bundle = Bundle()
            bundle.putInt("key_index", index)
            arguments = bundle
        }
    }

    /**
     * Tab labels, in the same order as the pages added in initView; the pager adapter pairs labels
     * and pages by index.
     */
    private val titles = arrayOf(
        "\u5168\u90e8", "\u5f85\u4ed8\u6b3e", "\u5f85\u53d1\u8d27",
        "\u5f85\u6536\u8d27", "\u8bc4\u4ef7", "\u9000\u6b3e/\u552e\u540e"
    )

    /**
     * Filled only in initView; refresh, refreshFragment and the tab listener index into it, so
     * they need initView to have run first.
     */
    private val fragments = ArrayList<Fragment>(titles.size)

    private var initialTab = 0

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar
            .setTitle("\u6211\u7684\u8ba2\u5355")
            .setSplitVisible(true)
            .setRightIconRes(R.mipmap.ic_search, SearchClickListener(this))
        initialTab = arguments?.getInt("key_index") ?: 0

        // The first page is built with no argument and the other five with 2 through 6; this order
        // must stay aligned with titles.
        fragments.add(
            OrderListFragment.factory.newInstance()
        )
        fragments.add(
            OrderListFragment.factory.newInstance(2)
        )
        fragments.add(
            OrderListFragment.factory.newInstance(3)
        )
        fragments.add(
            OrderListFragment.factory.newInstance(4)
        )
        fragments.add(
            OrderListFragment.factory.newInstance(5)
        )
        fragments.add(
            OrderListFragment.factory.newInstance(6)
        )
        // The adapter is set before setupWithViewPager so the tabs are created from its page
        // titles, and currentItem is set afterwards to jump to initialTab.
        vp_content.adapter =
            TabPagerAdapter(childFragmentManager, titles, fragments)
        tl_tab.setupWithViewPager(vp_content)
        vp_content.currentItem = this.initialTab
        // Added after currentItem is set, so this listener reacts to the user's later tab changes
        // rather than the initial jump.
        tl_tab.addOnTabSelectedListener(OrderTabSelectedListener(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(event: OrderCancelEvent) {
        // Returns early unless isTopFragment reports this screen as the current one.
        if (!isTopFragment()) {
            return
        }
        // Both outcomes go to shared singleton handlers that hold no reference to this fragment.
        ApiClient.getResponse(
            OrderCancelRequest(event.oid),
            BaseResponse::class.java,
            CancelSuccessHandler.instance,
            CancelFailureHandler.instance
        )
    }

    /**
     * Shows a toast and posts OrderRefreshEvent, which onRefreshEvent receives so the lists
     * reload.
     */
    private class CancelSuccessHandler : (BaseResponse) -> Unit {
        companion object {
            val instance = CancelSuccessHandler()
        }

        fun handleCancelSuccess(it: BaseResponse) {
            ToastHelper.showToast("\u8ba2\u5355\u53d6\u6d88\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u66f4\u65b0\u72b6\u6001\u3002")
            OrderRefreshEvent.post()
        }

        override fun invoke(p1: BaseResponse) {
            handleCancelSuccess(p1)
        }
    }

    /**
     * Shows the failure text it is given as a toast.
     */
    private class CancelFailureHandler : (String) -> Unit {
        companion object {
            val instance = CancelFailureHandler()
        }

        fun handleCancelFailure(it: String) {
            ToastHelper.showToast(it)
        }

        override fun invoke(p1: String) {
            handleCancelFailure(it = p1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: OrderRefreshEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFinishEvent(event: PaymentFinishEvent) {
        // Only a successful payment triggers a refresh; a failed one leaves the lists unchanged.
        if (event.success) {
            refresh()
        }
    }

    override fun refresh() {
        // Uses page 0 when the pager view is not available.
        val currentItem = vp_content?.currentItem ?: 0
        refreshFragment(currentItem)
        // The first tab lists all orders, so it is refreshed as well
        if (currentItem != 0) {
            refreshFragment(0)
        } else {
            // On the first tab every Refreshable page, page 0 included, is refreshed; with
            // currentItem 3, only pages 3 and 0 are refreshed.
            fragments.forEach {
                if (it is Refreshable) {
                    it.refresh()
                }
            }
        }
    }

    /**
     * Refreshes only pages that implement Refreshable; position must be a valid index into
     * fragments.
     */
    private fun refreshFragment(position: Int) {
        fragments[position].apply {
            if (this is Refreshable) {
                refresh()
            }
        }
    }

    /**
     * Refreshes the page at the selected tab's position; unselect and reselect do nothing.
     */
    private class OrderTabSelectedListener(private val outer: MyOrderFragment) :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            (outer.fragments[tab!!.position] as Refreshable).refresh()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * Opens OrderSearchFragment through the host's addFragment.
     */
    private class SearchClickListener(private val outer: MyOrderFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            outer.addFragment(OrderSearchFragment())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }
}
