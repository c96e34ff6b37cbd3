package com.solvimex.mall.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bx.mall.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvimex.mall.account.fragment.LoginFragment
import com.solvimex.mall.account.fragment.RedPacketListFragment
import com.solvimex.mall.account.fragment.SignFragment
import com.solvimex.mall.agent.ProxyFragment
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.dialog2.RedPacketDialogBuilder
import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.TabManager
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.callback.Refreshable
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.collect.GoodsDetailFragment
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.dialog.LoadingDialog
import com.solvimex.mall.home.fragment.HomeFragment
import com.solvimex.mall.home.fragment.MineFragment
import com.solvimex.mall.home.fragment.ShoppingCartFragment
import com.solvimex.mall.splash.SplashFragment
import com.solvimex.mall.ui.order.PaymentSuccessFragment
import com.solvimex.mall.ViewIds
import com.solvimex.mall.entity.event.CloseLoginPageEvent
import com.solvimex.mall.entity.event.DeviceChangeEvent
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.event.LogoutEvent
import com.solvimex.mall.entity.event.PaymentFinishEvent
import com.solvimex.mall.entity.event.ShareStateEvent
import com.solvimex.mall.entity.event.SplashEven
import com.solvimex.mall.entity.request.RedPacketAllListRequest
import com.solvimex.mall.entity.request.ShareCashBackRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.RedPacketAllListResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.LogUtils
import com.solvimex.mall.util.StatusBarCache
import com.solvimex.mall.util.ToastHelper
import com.tracking.agent.PageTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppCompatActivity() {

    /**
     * Last tab whose content was really shown; cart and mine taps while logged out leave it
     * unchanged, so onCloseLoginPage can put the bar back on it.
     */
    private var selectedTab: Int = R.id.navigation_home

    private var bitmaps: ArrayList<Bitmap>? = null
    private var messageDialog: ConfirmDialog? = null

    private var loadingDialog: LoadingDialog? = null

    private var tabManager: TabManager? =
        null
    /**
     * Set once by onInitFinished; until then deep links stay parked, device-change events are
     * ignored and the back key is swallowed.
     */
    private var initialized = false
    /**
     * Set when a guarded tab is tapped while logged out; onLoginEvent consumes the flag and
     * selects that tab after login succeeds.
     */
    private var pendingMineLogin: Boolean = false
    private var pendingCartLogin: Boolean = false
    private var lastMineClickTime: Long = 0
    /**
     * Single slot: each setActivityResultListener call replaces the previous listener, and passing
     * null removes it.
     */
    private var activityResultListener: ((Int, Int, Intent?) -> Unit)? = null

    private var lastBackPressTime: Long = 0

    /**
     * Deep-link path without its leading slash; while it is non-empty, handleDeepLink refuses new
     * links, so the first link wins until handlePendingH5Url clears it.
     */
    private var pendingH5Url: String? = null

    private var permissionResultListener: ((Int, Array<String>, IntArray) -> Unit)? = null

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCache.applyStatusBar(this, false)
        setContentView(R.layout.activity_main)

        App.setMainActivity(this)
        // EventBus throws when an already registered subscriber registers again, so this guard
        // keeps a repeated onCreate call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Runs before initialization so a launch link is only stored here and is opened later from
        // onInitFinished.
        handleIntent(intent)

        // With an empty token the splash page decides what happens next through SplashEven;
        // otherwise initialization runs at once.
        val token = TokenStore.getToken()
        if (TextUtils.isEmpty(token)) {
            showFragment(SplashFragment())
        } else {
            onInitFinished()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent() return this intent, so handleIntent clears the link data on
        // the same object it reads.
        setIntent(intent)
        handleIntent(intent)

        // Does nothing if initialization has not finished; the link then waits for onInitFinished.
        handlePendingH5Url()
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onResume(this)
        val clipboardText = CommonUtils.getClipboardText(this)
        if (!TextUtils.isEmpty(clipboardText)) {
            try {
                if (handleDeepLink(Uri.parse(clipboardText))) {
                    handlePendingH5Url()
                    CommonUtils.setClipboardText(this, "")
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPause(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceChangeEvent(event: DeviceChangeEvent) {
        if (!initialized) return
        hideLoading()
        // Only one dialog at a time: the field is reset only by the button, so repeated events
        // while it is open are dropped.
        if (messageDialog != null) return
        messageDialog = ConfirmDialog(this).setMessageText(event.msg)
            .setPositiveButton(
                "确定"
            ) {
                // Clears the user, drops every stacked page, then posts LogoutEvent, which
                // onLogoutEvent turns into selecting the home tab.
                AppSession.setUser(null)
                popBackStackAll()
                LogoutEvent.post()
                messageDialog = null
            }
        messageDialog?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSplashEvent(event: SplashEven) {
        if (event.initFinished) {
            onInitFinished()
        } else {
            // A splash result without initFinished closes the activity.
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseLoginPage(event: CloseLoginPageEvent) {
        findViewById<BottomNavigationView>(ViewIds.navigation).setSelectedItemId(selectedTab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // If both flags were set, the cart tab is selected last and stays selected.
        if (pendingMineLogin) {
            pendingMineLogin = false
            findViewById<BottomNavigationView>(ViewIds.navigation).setSelectedItemId(R.id.navigation_mine)
        }
        if (pendingCartLogin) {
            pendingCartLogin = false
            findViewById<BottomNavigationView>(ViewIds.navigation).setSelectedItemId(R.id.navigation_shopping_cart)
        }
        // While a red packet request is sent, the pending link is not opened here and stays parked
        // until a later handlePendingH5Url call.
        if (!checkRedPacket()) {
            handlePendingH5Url()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        findViewById<BottomNavigationView>(ViewIds.navigation).setSelectedItemId(R.id.navigation_home)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareStateEvent(event: ShareStateEvent) {
        if (!event.isShowWechat) return
        val extra = event.extra
        // Only extras starting with "oid," count; "oid,123" yields the order id "123" for the
        // cashback request, whose response is not handled here.
        if (!extra.startsWith("oid,")) return
        val oid = extra.replace("oid,", "")
        PrefixUrlStore.request(ShareCashBackRequest(oid), BaseResponse::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFinishEvent(event: PaymentFinishEvent) {
        if (event.success) {
            showFragment(PaymentSuccessFragment.factory.newInstance(event.cashbackCan, event.oid))
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // Clears the data on the passed intent and on the activity's current intent so the
        // accepted link is not read again from either.
        if (handleDeepLink(intent.data)) {
            intent.data = null
            getIntent().data = null
        }
    }

    // Accepts links of the form bxm://mall/... and keeps the path after its leading slash
    @Synchronized
    private fun handleDeepLink(uri: Uri?): Boolean {
        // Returns true even when the path is null or empty, so callers still clear the intent or
        // clipboard for such links.
        if (TextUtils.isEmpty(pendingH5Url)
            && uri != null && uri.scheme != null
            && uri.scheme == "bxm" && uri.host != null && uri.host == "mall"
        ) {
            LogUtils.logError("initH5UrlOutSide", "uri = $uri")
            pendingH5Url = uri.path
            // An empty path stays empty. Example: path "/goods/12/3"
            // becomes "goods/12/3".
            pendingH5Url = pendingH5Url?.drop(1)
            return true
        }
        return false
    }

    /**
     * Splits the path on "/" and picks the page from the first segment. Example "goods/12/3" opens
     * GoodsDetailFragment with "12" and "3"; "red/M/5" opens the red packet list with id "5" only
     * when M equals the logged-in user's mobile, and otherwise drops the link. Missing segments,
     * such as "goods" alone, throw IndexOutOfBounds, which is caught and also drops the link. done
     * stays false only in the two login cases, so the link survives and is retried after
     * LoginEvent.
     */
    private fun handlePendingH5Url() {
        if (!initialized || TextUtils.isEmpty(pendingH5Url)) return
        LogUtils.logError("dealH5Url", "h5Url = $pendingH5Url")
        var fragment: BaseFragment? = null
        var done = false
        try {
            val split = pendingH5Url!!.split("/")
            when (split[0]) {
                "red" -> {
                    if (!AppSession.isLoggedIn()) {
                        fragment = LoginFragment()
                        done = false
                    } else if (split[1] == AppSession.getUserInfo()?.mobile) {
                        val id = if (split.size > 2) split[2] else ""
                        fragment = RedPacketListFragment.newInstanceWithId(id)
                        done = true
                    } else {
                        done = true
                    }
                }
                "sign" -> {
                    if (!AppSession.isLoggedIn()) {
                        fragment = LoginFragment()
                        done = false
                    } else {
                        fragment = SignFragment()
                        done = true
                    }
                }
                "goods" -> {
                    fragment = GoodsDetailFragment.newInstance(split[1], if(split.size > 2) split[2] else null)
                    done = true
                }
                else -> {
                    done = true
                }
            }
        } catch (e: Throwable) {
            LogUtils.logThrowable(javaClass.simpleName, e)
            done = true
        }
        if (fragment != null) {
            // The page is added 200 ms later on the captured fragment instance, after the pending
            // link may already have been cleared.
            CommonUtils.postDelayed(
                200L
            ) {
                showFragment(fragment)
            }
        }
        if (done) {
            pendingH5Url = null
        }
    }

    @Synchronized
    private fun onInitFinished() {
        // Makes repeated calls from onCreate and SplashEven harmless; @Synchronized shares the
        // activity lock with handleDeepLink.
        if (initialized) return
        setupBottomNavigation()
        initialized = true

        if (!checkRedPacket()) {
            handlePendingH5Url()
        }
    }

    /**
     * Returns true only when a request is actually sent, so callers skip link handling for now.
     * The checked flag is set at once, before the asynchronous response, which shows the dialog
     * only for a non-empty list and toasts on failure.
     */
    private fun checkRedPacket(): Boolean {
        if (!AppSession.isLoggedIn()) return false
        if (!AppSession.shouldShowRedPacket()) return false
        PrefixUrlStore.request<RedPacketAllListResponse>(
            RedPacketAllListRequest(8),
            RedPacketAllListResponse::class.java,
            { t -> if (t.data?.isNotEmpty() == true) RedPacketDialogBuilder.factory.newInstance(t.data).showSafely(this) },
            { t -> ToastHelper.showToast(t) }
        )
        AppSession.setRedPacketChecked(true)
        return true
    }

    /**
     * Tabs must exist before the listeners fire; the final setSelectedItemId runs the selected
     * listener, which shows selectedTab. A null tint list leaves icons in their own colours, and
     * routing reselection to onTabSelected makes tapping the current tab refresh it.
     */
    private fun setupBottomNavigation() {
        createTabs()
        findViewById<BottomNavigationView>(ViewIds.navigation).visibility = View.VISIBLE
        findViewById<BottomNavigationView>(ViewIds.navigation).setItemIconTintList(null as ColorStateList?)
        findViewById<BottomNavigationView>(ViewIds.navigation).setOnNavigationItemSelectedListener { item ->
            onTabSelected(item.itemId)
        }
        findViewById<BottomNavigationView>(ViewIds.navigation).setOnNavigationItemReselectedListener { item ->
            onTabSelected(item.itemId)
        }
        findViewById<BottomNavigationView>(ViewIds.navigation).setSelectedItemId(selectedTab)
    }

    /**
     * The order of addTab calls fixes the indices 0 to 3 that onTabSelected and navigateToTab pass
     * to selectTab; the count 4 matches the four tabs added.
     */
    private fun createTabs() {
        tabManager = TabManager(
            this,
            R.id.main_tab_this,
            4
        )
        tabManager?.addTab(
            ResourceCache.getString(R.string.title_home),
            HomeFragment::class.java,
            null
        )
        tabManager?.addTab(
            ResourceCache.getString(R.string.title_hot),
            ProxyFragment::class.java,
            null
        )
        tabManager?.addTab(
            ResourceCache.getString(R.string.title_video),
            ShoppingCartFragment::class.java,
            null
        )
        tabManager?.addTab(
            ResourceCache.getString(R.string.title_mine),
            MineFragment::class.java,
            null
        )
    }

    /**
     * Returns true when logged in; otherwise opens the login page and returns false.
     */
    fun checkLogin(): Boolean {
        val loggedIn: Boolean = AppSession.isLoggedIn()
        if (loggedIn) return true
        showFragment(LoginFragment())
        return false
    }

    fun showLoading() {
        if (isFinishing) return
        // Created lazily on first use; a call while the dialog is already showing returns early,
        // and failures from show are only logged.
        if (loadingDialog == null) loadingDialog = LoadingDialog(this) else if (loadingDialog!!.isShowing) return
        try {
            loadingDialog!!.show()
        } catch (e: Throwable) {
            LogUtils.logThrowable(javaClass.simpleName, e)
        }
    }

    fun hideLoading() {
        if (isFinishing) return
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            try {
                loadingDialog!!.dismiss()
            } catch (e: Throwable) {
                LogUtils.logThrowable(javaClass.simpleName, e)
            }
        }
    }

    /**
     * Always adds instead of replacing, so the tab and earlier pages stay underneath; the previous
     * top BaseFragment is told it is covered first. Only cacheable fragments get slide animations.
     * The tag and back-stack name are both getSimpleName2(), which findPendingFragment matches
     * against.
     */
    fun showFragment(
        fragment: BaseFragment?,
        addToBackStack: Boolean = true,
        @IdRes containerId: Int = getTabContainerId()
    ) {
        if (fragment == null) return
        val topFragment = supportFragmentManager.fragments.lastOrNull { it is BaseFragment } as? BaseFragment
        topFragment?.onCovered()
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment.isCacheable()) {
            transaction.setCustomAnimations(
                R.anim.in_from_right,
                R.anim.out_to_left,
                R.anim.in_from_left,
                R.anim.out_to_right
            )
        }
        transaction.add(containerId, fragment, fragment.getSimpleName2())
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getSimpleName2())
        }
        transaction.commit()
    }

    fun setActivityResultListener(listener: ((Int, Int, Intent?) -> Unit)?) {
        this.activityResultListener = listener
    }

    /**
     * Every fragment currently in the manager gets the result before the listener; with no
     * fragments the method returns before reaching the listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragments = supportFragmentManager.fragments
        if (fragments.isEmpty()) {
            return
        }
        for (fragment in fragments) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
        activityResultListener?.invoke(requestCode, resultCode, data)
    }

    fun setPermissionResultListener(listener: ((Int, Array<String>, IntArray) -> Unit)?) {
        this.permissionResultListener = listener
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val fragments = supportFragmentManager.fragments
        if (fragments.isEmpty()) {
            return
        }
        for (fragment in fragments) {
            fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        permissionResultListener?.invoke(requestCode, permissions, grantResults)
    }


    /**
     * Looks only at the newest back-stack entry, scanning fragments from last to first for a
     * BaseFragment with that entry's name that also implements Validatable; returns null when the
     * back stack is empty or nothing matches.
     */
    private fun findPendingFragment(backCount: Int, fragments: List<Fragment?>): Fragment? {
        var fragment: Fragment? = null
        val backStackEntry = if (backCount <= 0) null else supportFragmentManager.getBackStackEntryAt(backCount - 1)
        if (backStackEntry != null) {
            for (i in fragments.indices.reversed()) {
                val candidate = fragments[i]
                val baseFragment = candidate as? BaseFragment
                if (baseFragment?.getSimpleName2() == backStackEntry.name && candidate is Validatable) {
                    fragment = candidate
                    break
                }
            }
        }
        return fragment
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        if (fragments.isEmpty()) {
            superBackPressed()
            return
        }
        val backStackCount = getBackStackCount()
        val fragment = findPendingFragment(backStackCount, fragments)
        // An enabled Validatable on top consumes the back press completely, so nothing is popped.
        if (fragment is Validatable && (fragment as Validatable).isEnabled()) {
            return
        }
        if (backStackCount > 0) {
            // Popping after the state is saved throws, so the press is retried every 16 ms until
            // the manager is usable again.
            if (supportFragmentManager.isStateSaved) {
                LogUtils.logError(javaClass.simpleName, "supportFragmentManager.isStateSaved")
                CommonUtils.postDelayed(
                    16L
                ) { this.onBackPressed() }
                return
            }
            supportFragmentManager.popBackStackImmediate()
            // Re-applies the status bar of the page the pop exposed.
            refreshTopFragment()
            return
        }
        superBackPressed()
    }

    private fun popBackStackAll() {
        // Passing null with POP_BACK_STACK_INCLUSIVE removes every stacked page at once, leaving
        // only the tabs.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }


    private fun refreshTopFragment() {
        val fragments = supportFragmentManager.fragments
        val f = fragments.lastOrNull { it is BaseFragment } as? BaseFragment
        f?.initStatusBar()
    }

    private fun getBackStackCount(): Int {
        return supportFragmentManager.backStackEntryCount
    }

    private fun superBackPressed() {
        super.onBackPressed()
    }

    @IdRes
    fun getTabContainerId(): Int {
        return R.id.main_tab
    }

    /**
     * Indices 0 to 3 map to home, proxy, cart and mine; others are ignored. Example:
     * navigateToTab(3) while logged out shows a toast and the login page but sets no pending flag,
     * so no tab switch follows login. Otherwise stacked pages are popped, and selecting the item
     * runs onTabSelected.
     */
    fun navigateToTab(index: Int) {
        if (index < 0 || index >= 4) return
        if ((index == 3 || index == 2) && !AppSession.isLoggedIn()) {
            ToastHelper.showToast(R.string.need_login)
            checkLogin()
            return
        }
        popBackStackAll()
        val view = findViewById<BottomNavigationView>(ViewIds.navigation)
        when (index) {
            0 -> view.selectedItemId = R.id.navigation_home
            1 -> view.selectedItemId = R.id.navigation_proxy
            2 -> view.selectedItemId = R.id.navigation_shopping_cart
            3 -> view.selectedItemId = R.id.navigation_mine
        }
    }

    /**
     * Returns false for unknown ids so the bar keeps its selection. The guarded branches return
     * true while logged out, so the bar highlights the item although the content is unchanged. The
     * refresh below then acts on whatever TabManager reports as current, which in those branches
     * is still the previous tab; cart fragments are never refreshed here.
     */
    private fun onTabSelected(itemId: Int): Boolean {
        when (itemId) {
            R.id.navigation_home -> {
                tabManager?.selectTab(0)
                selectedTab = itemId
            }

            R.id.navigation_proxy -> {
                tabManager?.selectTab(1)
                selectedTab = itemId
            }

            R.id.navigation_shopping_cart -> {
                if (AppSession.isLoggedIn()) {
                    tabManager?.selectTab(2)
                    selectedTab = itemId
                } else {
                    pendingCartLogin = true
                    showFragment(LoginFragment())
                }
            }

            R.id.navigation_mine -> {
                if (AppSession.isLoggedIn()) {
                    tabManager?.selectTab(3)
                    selectedTab = itemId
                    val currentTime = System.currentTimeMillis()
                    // 300000 ms is five minutes, so the time is only updated on the first tap
                    // after such a gap.
                    if (currentTime - lastMineClickTime > 300000) {
                        lastMineClickTime = currentTime
                    }
                } else {
                    pendingMineLogin = true
                    showFragment(LoginFragment())
                }
            }

            else -> {
                return false
            }
        }
        val currentFragment = tabManager?.getCurrentFragment()
        currentFragment?.setUserVisibleHint(true)
        if (currentFragment is Refreshable && currentFragment.isAdded() && currentFragment !is ShoppingCartFragment) {
            currentFragment.refresh()
        }
        if (currentFragment is BaseFragment && currentFragment.isAdded()) {
            currentFragment.initStatusBar()
        }
        return true
    }

    /**
     * Example with interval 1000: a press at t=5000 (last 0) shows the toast and stores 5000; a
     * press at 5600 finishes the activity, while one at 6200 shows the toast again.
     */
    private fun handleExitPress(interval: Long) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime >= interval) {
            ToastHelper.showToast("再按一次退出应用。")
            lastBackPressTime = currentTime
            return
        }
        finish()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Key code 4 is KEYCODE_BACK; only a tracked, uncanceled release counts. With an empty
        // back stack the double-press exit replaces the default; otherwise super.onKeyUp leads to
        // onBackPressed.
        if (keyCode == 4 && event != null && event.isTracking && !event.isCanceled) {
            if (!initialized) return true
            val backStackCount = getBackStackCount()
            if (backStackCount < 1) {
                handleExitPress(1000L)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onDestroy() {
        App.setMainActivity(null)
        // Unregistering before super.onDestroy stops further events from reaching the finished
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        bitmaps?.let { for (it1 in it) {
                if (!it1.isRecycled) {
                    it1.recycle()
                }
            } }
    }
}
