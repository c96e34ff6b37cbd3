/*
 * Shows a sign-in page as a header above a goods list, reusing GoodsListFragment's paging with a
 * GuessLikeRequest. SignHeaderAdapter receives its sign data separately: 100 ms after the adapter
 * is built, and on every refresh, a SignInfoRequest is sent, but only for a logged-in user. Two
 * navigation bars are set up. navigation_bar_2 fades in as the list scrolls, and its alpha also
 * drives the status bar mode. EventBus events either ask the header holder to start a share or
 * reload the page.
 */
package com.solvimex.mall.account.fragment

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.SignHeaderAdapter
import com.solvimex.mall.adapter.holder.SignHolder
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.collect.GoodsListFragment
import com.solvimex.mall.entity.event.ShareRefreshEvent
import com.solvimex.mall.entity.event.ShareStateEvent
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.GuessLikeRequest
import com.solvimex.mall.entity.request.SignInfoRequest
import com.solvimex.mall.entity.response.SignResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.StatusBarHelper
import com.solvimex.mall.view.NavigationBar
import kotlinx.android.synthetic.main.fragment_sign.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignFragment : GoodsListFragment() {
    companion object {
        /**
         * Scroll distance in pixels over which navigation_bar_2 goes from transparent to opaque;
         * it equals 100 dp on the current screen density.
         */
        private val SCROLL_THRESHOLD = DisplayUtilsHolder.dp2px(100)
    }

    /**
     * A running sum of onScrolled deltas, not a value read from the view.
     */
    private var scrollY = 0

    private var adapter: SignHeaderAdapter? = null
    override fun createRequest(): BasePageListRequest {
        // Item animations are turned off here, inside createRequest, so recycler_view must already
        // be inflated when the base class calls this.
        recycler_view.itemAnimator = null
        return GuessLikeRequest()
    }

    override fun createAdapter(): SignHeaderAdapter = buildAdapter()

    override fun initView() {
        super.initView()
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
                onScrollChanged()
            }
        })
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitleRes(R.string.sign_title)
            ?.setTitleColor(Color.WHITE)
            ?.setBackIconRes(R.mipmap.ic_back_white)
            ?.setSplitVisible(true)
            ?.setBackgroundColor(Color.TRANSPARENT)
        navigation_bar_2.setTitleRes(R.string.sign_title)
    }

    fun buildAdapter(): SignHeaderAdapter {
        adapter = SignHeaderAdapter()
        // The fetch is deferred, so the adapter field is assigned and returned before the request
        // starts.
        CommonUtils.postDelayed(100) {
            fetchSignInfoFromOuter()
        }
        return adapter!!
    }

    private fun fetchSignInfoFromOuter() {
        if (!AppSession.isLoggedIn()) return
        PrefixUrlStore.request(
            SignInfoRequest(), SignResponse::class.java,
            {
                // Errors are ignored by the empty callback, so the header keeps whatever sign data
                // it had.
                adapter?.setSign(it.data)
            }, {}
        )
    }

    override fun initData() {
        setupNavigationBar(navigation_bar)
        setupNavigationBar(navigation_bar_2)
    }

    override fun isStatusBarLight(): Boolean {
        // Returns false while the view does not exist yet; otherwise it uses the same 0.5 alpha
        // cutoff as onScrollChanged.
        val navigationBar = navigation_bar_2 ?: return false
        return navigationBar.alpha > 0.5f
    }

    // Fades the second navigation bar in with the scroll distance and updates the status bar mode
    private fun onScrollChanged() {
        // Example: if SCROLL_THRESHOLD is 300 px and scrollY is 150, alpha is 0.5; this is not
        // above 0.5, so false is passed for the status bar mode.
        if (scrollY < SCROLL_THRESHOLD) {
            navigation_bar_2.alpha = 1f * scrollY / SCROLL_THRESHOLD
        } else {
            navigation_bar_2.alpha = 1f
        }
        StatusBarHelper.applyStatusBarMode(activity!!, navigation_bar_2.alpha > 0.5f, false)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareStateEvent(event: ShareStateEvent) {
        if (isTopFragment() && event.finished) {
            // Only the first attached child is checked; the handler returns early if the list is
            // empty and does nothing if that child is not a SignHolder.
            val viewHolder = recycler_view?.getChildViewHolder(recycler_view?.getChildAt(0) ?: return) as? SignHolder
            viewHolder?.requestSignShare()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareRefreshEvent(event: ShareRefreshEvent) {
        refresh()
    }

    override fun refresh() {
        // A refresh reloads the goods list and also re-fetches sign info for the header.
        super.refresh()
        fetchSignInfoFromOuter()
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_sign
}
