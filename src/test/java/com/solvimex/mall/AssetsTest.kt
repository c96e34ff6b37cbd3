/*
 * Checks the mine tab and the asset screens it opens, each test with a new account whose mobile
 * comes from Assets.mobile. Orders are made through OrderSteps requests before the UI opens, so
 * the badges and sums the screens show are known in advance. The tests then click entries and wait
 * on fragment names with waitFor, or on view contents with waitUntil. The View.text helper gives
 * null for a view that is not shown, so an assertion on a hidden view fails instead of reading its
 * text.
 */
package com.solvimex.mall

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.order
import com.solvimex.mall.OrderSteps.paidOrder
import com.solvimex.mall.OrderSteps.receivedOrder
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.waybill
import com.solvimex.mall.account.fragment.CashBackHomeFragment
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.request.OrderRefundRequest
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Steps of the assets, cash-back and withdrawal tests (mobiles 136110xxxxx). */
object Assets {
    /**
     * Shared by every test in the process and only ever incremented, so two calls never return the
     * same mobile.
     */
    private var next = 0
    /**
     * Pads the count to five digits: the first call yields 13611000001, the twelfth 13611000012.
     */
    fun mobile() = "136110%05d".format(++next)
}

/**
 * The mine tab (user header, level, assets and order badges, banner, the screens its entries open),
 * my assets and the cash-back home with its lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AssetsTest {
    /**
     * Returns null unless the view is shown, so a hidden badge never matches an expected string.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    @Test
    fun mineTabShowsTheUserBadgesAndBannerAndItsEntriesOpenTheirScreens() {
        val app = shopper(Assets.mobile())
        // One paid order and one unpaid one give the unpaid and unsent badges 1 each and the
        // not-received badge 0.
        paidOrder("102")
        order("102")
        app.tab(R.id.navigation_mine)
        val mine = app.screen.requireView()
        // Badges fill in after the tab's requests answer, so the first one is waited for before
        // the rest are read.
        waitUntil { mine.text(R.id.tv_unpaid_count) == "1" }
        assertEquals("1", mine.text(R.id.tv_unsent_goods_count))
        assertEquals("0", mine.text(R.id.tv_not_receiving_goods_count))
        assertEquals(com.solvimex.mall.cache2.UserManager.user!!.username, mine.text(R.id.tv_username))
        assertEquals("再邀请3人即可成为代理", mine.text(R.id.tv_gap))
        val gap = mine.findViewById<TextView>(R.id.tv_gap).text as Spanned   // the count reads on the header's pink
        // single() also requires the gap text to carry exactly one ForegroundColorSpan.
        assertNotEquals(ResourceCache.getColor(R.color.text_color_ff6474), gap.getSpans(0, gap.length, ForegroundColorSpan::class.java).single().foregroundColor)
        assertEquals("0.00", mine.text(R.id.tv_assets))
        // The agency mark stays hidden for a user who is not an agent; the next test makes it
        // appear by raising the level.
        assertFalse(mine.findViewById<View>(R.id.iv_agency).isShown)

        // Each pair is a view id on the mine tab and the simple name of the fragment its click
        // must open.
        val entries = listOf(R.id.iv_setting to "SettingFragment", R.id.tv_username to "UserInfoFragment",
            R.id.cl_order to "MyOrderFragment", R.id.tv_unpaid to "MyOrderFragment", R.id.tv_after_sale to "MyOrderFragment",
            R.id.iv_mine_assets_bg to "CashBackHomeFragment", R.id.tv_to_be_agent to "ProxyFragment",
            R.id.tv_sign to "SignFragment", R.id.tv_my_collect to "CollectFragment", R.id.tv_send_red_packet to "RedPacketHomeFragment",
            R.id.tv_invite to "InviteFriendFragment", R.id.tv_shipping_address to "ShippingAddressListFragment")
        for ((id, screen) in entries) {
            app.click(id)
            app.waitFor(screen)
            // The two order shortcuts open MyOrderFragment on set tabs: position 1 for unpaid,
            // position 5 for after-sale.
            if (id == R.id.tv_unpaid || id == R.id.tv_after_sale)
                assertEquals(if (id == R.id.tv_unpaid) 1 else 5, app.on<TabLayout>(R.id.tl_tab).selectedTabPosition)
            ShopSteps.settle(1500)   // its replies and delayed work done before leaving
            app.backKey()
            // Waiting to be back on MineFragment makes sure the next click lands on the tab and
            // not on the screen being left.
            app.waitFor("MineFragment")
        }
        // Customer service opens no screen; a toast is its only effect.
        app.click(R.id.tv_customer_service)
        assertEquals("在线客服暂不可用", toast())

        // the banner: module 4's ads, the first one's link opens the agent screen
        val banner = mine.findViewById<Banner>(R.id.banner_ad)
        // Auto play is stopped so the page cannot turn between choosing it and clicking it.
        banner.stopAutoPlay()
        // The ViewPager is found among the banner's direct children, so the banner's own layout
        // order does not matter.
        val pager = (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<ViewPager>().first()
        // Two pages are expected, one per ad.
        assertEquals(2, pager.adapter!!.count)
        pager.setCurrentItem(0, false)
        waitUntil { true }
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
        // Clicking the child that sits at the pager's scroll position hits the page on screen, the
        // first ad, whose link leads here.
        app.waitFor("ProxyFragment")
    }

    /** Tab 3 lists the stand-in's state-3 rows: cash-back taken back by a refund. */
    @Test
    fun anAgentsAssetsOpenTheCashBackHomeWhoseTabsListTheirRows() {
        val app = shopper(Assets.mobile())
        paidOrder("201", gsdid = "201d5")                 // cash-back pending: 3.10
        receivedOrder("102")                              // cash-back arrived: 3.45
        val refunded = paidOrder("201", gsdid = "201d0")  // refunded after the review: cash-back taken back, 2.95
        // Refunding the third order takes its cash-back back, which puts its 2.95 on the third
        // tab.
        ask(OrderRefundRequest().apply { logisticsId = waybill(refunded).logisticsId; refundType = 1; goodsState = 2; causeType = 1 },
            BaseResponse::class.java)
        // Sixty-one minutes of server time pass so the refund is handled before the screens read
        // it.
        StandIn.server.advanceTime(61 * 60_000L)
        // Level 101 is the level AgentTest expects after becoming an agent; here it is set by
        // request so the agency mark shows.
        ask(UpdateUserInfoRequest(level = 101), BaseResponse::class.java)
        app.tab(R.id.navigation_mine)
        waitUntil { app.screen.requireView().findViewById<View>(R.id.iv_agency).isShown }
        app.click(R.id.iv_mine_assets_bg)
        app.waitFor("MyAssetsFragment")
        // Only the arrived cash-back, 3.45, counts as the cash-back balance; the pending 3.10 does
        // not.
        waitUntil { app.on<TextView>(R.id.tv_cash_back_money).text == "3.45" }
        assertEquals("0.00", app.on<TextView>(R.id.tv_commission_money).text)
        app.click(R.id.cl_cash_back)
        app.waitFor("CashBackHomeFragment")
        waitUntil { app.on<TextView>(R.id.tv_total_amount).text == "3.45" }
        // The total adds pending and arrived: 3.10 + 3.45 = 6.55; the taken-back 2.95 is left out.
        assertEquals("6.55", app.on<TextView>(R.id.tv_total).text)
        val home = app.screen as CashBackHomeFragment
        // each tab: a row it lists, and its header's sum
        for ((tab, shows) in listOf(0 to listOf("+62.0", "3.10"), 1 to listOf("返现成功：69.0", "3.45"), 2 to listOf("+59.0", "2.95"))) {
            // Selecting a tab by code, not by click, still loads that tab's child fragment.
            app.on<TabLayout>(R.id.tl_tab).getTabAt(tab)!!.select()
            // The child fragments carry key_type 1 to 3 for tabs 0 to 2; the wait lasts until the
            // selected one is visible and has a view.
            waitUntil { home.childFragmentManager.fragments.any { it.isMenuVisible && it.view != null && it.arguments?.getInt("key_type") == tab + 1 } }
            val list = home.childFragmentManager.fragments.first { it.isMenuVisible && it.view != null }.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // Texts of the row at a position, or an empty list when that row is not laid out yet.
            fun row(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView?.let(::shownTexts).orEmpty()
            // Row 0 holds the tab's sum and row 1 its first record; if the wait gives up with
            // IllegalStateException, it is rethrown with the tab index and the list's texts.
            try { waitUntil { shows[0] in row(1) && shows[1] in row(0) } }
            catch (e: IllegalStateException) { error("tab $tab: ${shownTexts(list)}") }
        }
    }
}
