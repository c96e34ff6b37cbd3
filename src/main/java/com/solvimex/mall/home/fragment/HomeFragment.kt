package com.solvimex.mall.home.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.collect.TabGoodsFragment
import com.solvimex.mall.entity.bean.TabBean
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.event.LogoutEvent
import com.solvimex.mall.entity.request.MessageStateRequest
import com.solvimex.mall.entity.response.MessageStateResponse
import com.solvimex.mall.extend.MessageListFragment
import com.solvimex.mall.listing.LoadState
import com.solvimex.mall.search.GoodsSearchFragment
import com.solvimex.mall.viewmodel.TabViewModel
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.StatusBarHelper
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 - 分类标签页
 */
class HomeFragment : BaseFragment() {

    /**
     * Computed once when the class is first used. With a 1080 px screen and dp2px(24) = 72, the
     * threshold is round(1008 × 0.43227667) = 436.
     */
    companion object {
        private val colorWhite = ResourceCache.getColor(R.color.white)
        private val colorTextBlack = ResourceCache.getColor(R.color.text_color_black_2)
        // 首个标签页滚动超过该距离后标题栏完全不透明
        private val scrollThreshold = ((DisplayUtilsHolder.DisplayUtils.getScreenWidth() - DisplayUtilsHolder.DisplayUtils.dp2px(24)) * 0.43227667f).roundToInt()
    }

    private var viewModel: TabViewModel? = null
    private var scrollY: Int = 0
    private var tabs: List<TabBean>? = null
    /** user/msgState said there are unread messages; the light message icon then carries the mark. */
    private var hasUnread = false

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun isCacheable(): Boolean = true

    override fun isEventBusEnabled(): Boolean = true

    override fun initView() {
        requireView().findViewById<TextView>(ViewIds.tv_search).setOnClickListener(SearchClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.iv_right).setOnClickListener(MessageClickListener(this))
        setupViewModel()
    }

    override fun isStatusBarLight(): Boolean {
        // Until the pager exists, a light status bar is never requested.
        if (view?.findViewById<ViewPager>(ViewIds.vp_content) == null) return false
        // Light mode applies on any tab but the first, or once the white header is more than half
        // opaque.
        return requireView().findViewById<ViewPager>(ViewIds.vp_content).currentItem != 0 ||
                requireView().findViewById<View>(ViewIds.v_bg_white).alpha > 0.5
    }

    override fun initData() {
        StatusBarHelper.applyTopMargin(requireView().findViewById<ImageView>(ViewIds.iv_right), true)
        // Throws if the fragment is not attached to an activity.
        StatusBarHelper.applyStatusBarMode(activity!!, isStatusBarLight())
    }

    override fun initStatusBar() {
        applyStatusBar(isStatusBarLight(), true)
    }

    private fun setupViewModel() {
        viewModel = TabViewModel.obtainViewModel(this)
        viewModel?.getTabs()?.observe(this, TabsObserver(this))
        viewModel?.getNetworkState()?.observe(this, LoadStateObserver(this))
        viewModel?.loadTabs()
        requestMessageState()
    }

    private fun setupTabs(newTabs: List<TabBean>?) {
        // A null or empty list keeps the current tabs, and an equal list is not rebuilt.
        if (tabs == newTabs || newTabs.isNullOrEmpty()) return
        tabs = newTabs
        requireView().findViewById<TabLayout>(ViewIds.tl_tab).addOnTabSelectedListener(TabSelectedListener())
        val titles = newTabs.map { it.typeName }.toTypedArray()
        val fragments = newTabs.map { TabGoodsFragment.FACTORY.create(it) }
        val adapter = TabPagerAdapter(childFragmentManager, titles, fragments)
        requireView().findViewById<ViewPager>(ViewIds.vp_content).adapter = adapter
        requireView().findViewById<TabLayout>(ViewIds.tl_tab).setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.vp_content))
        requireView().findViewById<ViewPager>(ViewIds.vp_content).addOnPageChangeListener(PageChangeListener(this))
        // The scroll listener is attached only when the layout contains recycler_view.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)?.addOnScrollListener(ContentScrollListener(this))
    }

    private fun requestMessageState() {
        // Message state is fetched only for a logged-in session.
        if (!AppSession.isLogin()) return
        PrefixUrlStore.request(MessageStateRequest(), MessageStateResponse::class.java, MessageStateSuccess(this), MessageStateFailure(this))
    }

    private fun updateToolbarStyle() {
        var color: Int
        var showDarkStatus: Boolean
        val isFirstTab = requireView().findViewById<ViewPager>(ViewIds.vp_content).currentItem == 0

        // On the first tab the header fades in with scroll. At scrollY 218 of a 436 threshold the
        // alpha is 0.5.
        if (isFirstTab && scrollY < scrollThreshold) {
            requireView().findViewById<View>(ViewIds.v_bg_white).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.v_bg_white).alpha = scrollY.toFloat() / scrollThreshold
            // Past half opacity the message icon turns dark and fades with the header.
            if (requireView().findViewById<View>(ViewIds.v_bg_white).alpha > 0.5) {
                requireView().findViewById<ImageView>(ViewIds.iv_right).alpha = requireView().findViewById<View>(ViewIds.v_bg_white).alpha
                requireView().findViewById<ImageView>(ViewIds.iv_right).setImageResource(R.mipmap.ic_message_black)
                // Tab text takes the header alpha, e.g. 0.8 gives an alpha of 204 on dark grey.
                color = Color.argb((255 * requireView().findViewById<View>(ViewIds.v_bg_white).alpha).toInt(), 22, 22, 22)
                showDarkStatus = true
            } else {
                requireView().findViewById<ImageView>(ViewIds.iv_right).alpha = 1f
                requireView().findViewById<ImageView>(ViewIds.iv_right).setImageResource(if (hasUnread) R.mipmap.ic_message_unread else R.mipmap.ic_message)
                color = colorWhite
                showDarkStatus = false
            }
        } else {
            requireView().findViewById<View>(ViewIds.v_bg_white).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.v_bg_white).alpha = 1f
            requireView().findViewById<ImageView>(ViewIds.iv_right).alpha = 1f
            requireView().findViewById<ImageView>(ViewIds.iv_right).setImageResource(R.mipmap.ic_message_black)
            color = colorTextBlack
            showDarkStatus = true
        }

        requireView().findViewById<TabLayout>(ViewIds.tl_tab).setTabTextColors(color, color)
        StatusBarHelper.applyStatusBarMode(activity!!, showDarkStatus)
    }

    /**
     * Tabs reload only when none have been loaded yet; the message state is asked for each time.
     */
    private fun checkTabsAfterLogin() {
        val vm = viewModel ?: return
        if (vm.getTabs().value.isNullOrEmpty()) {
            vm.loadTabs()
        }
        requestMessageState()
    }

    /**
     * Both login and logout retry loading tabs, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        checkTabsAfterLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        checkTabsAfterLogin()
    }

    /**
     * True for the first tab of the current list; that tab carries the banner, menu and recommend
     * header.
     */
    fun isFirstTab(tab: TabBean?): Boolean = tab != null && tabs?.firstOrNull() == tab

    /** 搜索 */
    class SearchClickListener(private val fragment: HomeFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.addFragment(GoodsSearchFragment())
        }
    }

    /** 消息: 需要登录 */
    class MessageClickListener(private val fragment: HomeFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (App.getMainActivity()?.checkLogin() == true) {
                fragment.addFragment(MessageListFragment())
            }
        }
    }

    class TabsObserver(private val fragment: HomeFragment) : Observer<List<TabBean>> {
        override fun onChanged(list: List<TabBean>?) {
            fragment.setupTabs(list)
        }
    }

    class LoadStateObserver(private val fragment: HomeFragment) : Observer<LoadState> {
        override fun onChanged(state: LoadState?) {
            state?.let { fragment.handleLoadingState(it) }
        }
    }

    inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            updateToolbarStyle()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    class PageChangeListener(private val fragment: HomeFragment) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            fragment.updateToolbarStyle()
        }
    }

    /** 首个标签页列表滚动: 累计滚动距离，标题栏随之渐显 */
    class ContentScrollListener(private val fragment: HomeFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            fragment.scrollY += dy
            fragment.updateToolbarStyle()
        }
    }

    /** 有未读消息时换成带提示的图标 */
    class MessageStateSuccess(private val fragment: HomeFragment) : (MessageStateResponse) -> Unit {
        override fun invoke(response: MessageStateResponse) {
            if (response.data?.msgState == true) {
                fragment.hasUnread = true
                fragment.view?.findViewById<ImageView>(ViewIds.iv_right)?.setImageResource(R.mipmap.ic_message_unread)
            }
        }
    }

    class MessageStateFailure(private val fragment: HomeFragment) : (String) -> Unit {
        override fun invoke(msg: String) {
            // 消息状态只是提示，失败时保持原图标
        }
    }
}
