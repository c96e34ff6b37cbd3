/*
 * Robolectric tests of the home tab: category tabs and their goods pages, the banner, menu tiles,
 * recommend rows and the message icon. The home property finds the HomeFragment among the
 * activity's fragments. The page property takes the child fragment that is both menu-visible and
 * has a view, which is the pager page in view. startHome waits until the first page lists a goods
 * row, so every test begins with loaded content. Taps go either to the whole screen or to the page
 * only, depending on whether the target is a tab or page content.
 */
package com.solvimex.mall

import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bx.mall.R
import com.solvimex.mall.ShopSteps.click
import com.solvimex.mall.ShopSteps.login
import com.solvimex.mall.ShopSteps.logout
import com.solvimex.mall.ShopSteps.press
import com.solvimex.mall.ShopSteps.screen
import com.solvimex.mall.ShopSteps.screenTexts
import com.solvimex.mall.ShopSteps.see
import com.solvimex.mall.ShopSteps.shown
import com.solvimex.mall.ShopSteps.settle
import com.solvimex.mall.ShopSteps.startShop
import com.solvimex.mall.ShopSteps.toast
import com.solvimex.mall.ShopSteps.topName
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.home.fragment.HomeFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tab: category tabs with their goods lists, the banner, menu tiles, recommend rows, messages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class HomeTest {
    /**
     * first throws if no HomeFragment is attached, which fails the test.
     */
    private val MainActivity.home get() = supportFragmentManager.fragments.first { it is HomeFragment }

    /** The shown page of the home category pager. */
    private val MainActivity.page: View
        get() = home.childFragmentManager.fragments.first { it.isMenuVisible && it.view != null }.requireView()

    /**
     * Starts the shop and waits until the first category page shows a goods row.
     */
    private fun startHome() = startShop().also { app -> waitUntil { app.page.shown("纯棉四件套") != null } }

    @Test
    fun categoryTabsShowTheirGoodsTheFirstWithBannerMenusAndRecommends() {
        val app = startHome()
        assertTrue(app.screenTexts.containsAll(listOf("居家", "服饰", "食品", "数码")))
        val first = shownTexts(app.page)
        assertTrue(first.containsAll(listOf("签到领现金", "发红包", "快转", "商学院", "爆款推荐", "精品推荐", "纯棉四件套", "记忆棉枕头")))
        assertTrue(app.page.findViewById<Banner>(R.id.banner_ad).isShown)

        app.screen.press("数码")
        waitUntil { app.page.shown("蓝牙耳机") != null }
        // The fourth tab is index 3 of the pager.
        assertEquals(3, app.home.requireView().findViewById<ViewPager>(R.id.vp_content).currentItem)
        // The digital page shows none of the first page's goods, tiles or recommend rows.
        assertFalse(shownTexts(app.page).any { it in listOf("纯棉四件套", "签到领现金", "爆款推荐") })

        // pull to refresh reloads the page and the spinner stops
        val swipe = app.page.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // Setting the refreshing flag from code does not call the listener, so the test reads the
        // private listener by reflection and calls it as a pull would.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The page itself stops the spinner once its reload ends.
        waitUntil { !swipe.isRefreshing }
        settle()
        assertTrue(shownTexts(app.page).contains("蓝牙耳机"))
    }

    @Test
    fun bannerTapRunsItsLink() {
        val app = startHome()
        val banner = app.page.findViewById<Banner>(R.id.banner_ad)
        // Auto play is stopped so the pager does not move on while the test taps it.
        banner.stopAutoPlay()
        // The banner's ViewPager is found among its own children.
        val pager = (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<ViewPager>().first()
        pager.setCurrentItem(0, false)
        // After settling, the child whose left edge equals the pager's scroll offset is the one in
        // view, and the next line clicks it.
        settle(300)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()   // 新品上架: bxm://goods/101
        settle()
        assertEquals("GoodsDetailFragment", app.topName)
        app.see("纯棉四件套")
    }

    @Test
    fun menuTilesAndRecommendRowsOpenTheirScreens() {
        val app = startHome()
        // Logged out, the sign-in tile toasts and opens login.
        logout()
        app.page.press("签到领现金")
        assertEquals("请先登录！", toast)
        assertEquals("LoginFragment", app.topName)
        // Back to home before the next tile is pressed.
        app.onBackPressed(); settle()
        app.page.press("商学院")
        assertEquals("SchoolFragment", app.topName)
        app.onBackPressed(); settle()
        app.page.press("爆款推荐")
        assertEquals("HomeRecommendFragment", app.topName)
        app.see("男士休闲T恤")   // the best seller
    }

    @Test
    fun messageIconShowsUnreadAndOpensTheListWhoseRowsOpenByType() {
        // Unread is decided by whether the message icon was created from the unread resource, as
        // read through the Robolectric shadow.
        fun MainActivity.unread() = shadowOf((home.requireView().findViewById<ImageView>(R.id.iv_right)).drawable).createdFromResId == R.mipmap.ic_message_unread
        var app = startHome()
        app.login("13977700101")   // a new user has the welcome message unread
        // The tabs loaded before the login, so the unread state must come from the check made at
        // login.
        waitUntil { app.unread() }   // asked at the login, the tabs loaded before it
        // A fresh start with the user still signed in must show unread again.
        app = startHome()   // the app started again, the user signed in
        waitUntil { app.unread() }
        app.click(R.id.iv_right)
        assertEquals("MessageListFragment", app.topName)
        app.see("欢迎加入商城，新人红包已为您准备好")
        // A type 1 message opens the sign-in page.
        app.screen.press("欢迎加入商城，新人红包已为您准备好")   // type 1: the sign-in page
        assertEquals("SignFragment", app.topName)
    }
}
