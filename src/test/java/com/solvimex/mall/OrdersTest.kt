/*
 * Tests of my orders, its order cards, the order detail and the logistics screen. The orders are
 * built by OrderSteps requests and moved between states with StandIn.server.setPaid and
 * StandIn.server.advanceTime before any screen is opened. selectTab picks a tab as a tap would and
 * returns that tab's OrderListFragment. Assertions read how many items the page's paged adapter
 * has loaded and which texts the page shows. Both clocks can be moved: advanceTime for the server
 * and idleFor for the main looper. A test moves both when the server's state and the screen's
 * timers must change together.
 */
package com.solvimex.mall

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.find
import com.solvimex.mall.OrderSteps.myOrders
import com.solvimex.mall.OrderSteps.order
import com.solvimex.mall.OrderSteps.paidOrder
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.receivedOrder
import com.solvimex.mall.OrderSteps.selectTab
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tapRow
import com.solvimex.mall.OrderSteps.waybill
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.entity.request.OrderCancelRequest
import com.solvimex.mall.entity.request.OrderRefundRequest
import com.solvimex.mall.entity.request.OrderListRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.OrderListResponse
import com.solvimex.mall.ui.order.OrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** My orders (order/list by state), the order card's actions, the order detail and the logistics screen. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private fun OrderListFragment.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Counts the items the paged adapter holds in currentList, which is 0 before any list is
     * submitted. It grows with each loaded page, not with the rows on screen.
     */
    private fun OrderListFragment.loaded() = (list().adapter as BasePagedAdapter<*, *>).currentList?.size ?: 0
    private fun OrderListFragment.texts() = shownTexts(requireView())

    /**
     * Asks for a refund on the order's first waybill, which exists once the order is paid. Only
     * the refund type varies; the other fields are fixed.
     */
    private fun refund(oid: String, type: Int) = ask(OrderRefundRequest().apply {
        logisticsId = waybill(oid).logisticsId; refundType = type; goodsState = 2; causeType = 1; customMoney = 69.0
    }, BaseResponse::class.java)

    @Test
    fun theSixTabsListTheOrdersOfTheirStateAndReloadWhenSelected() {
        // Five orders end in five states. The first is paid and shipped when the clock moves 11
        // minutes (state 4). The second is shipped, then received (state 5). The third is paid and
        // refunded (state 6). The fourth is paid with no later clock move, so it is still to ship
        // (state 3). The last is unpaid (state 2).
        val app = shopper("13977400001")
        paidOrder("102", shipped = true)
        receivedOrder("102")
        paidOrder("102").also { refund(it, 1) }
        paidOrder("102")
        val unpaid = order("102")
        app.myOrders("查看全部订单")
        val all = app.selectTab(0, -1)
        waitUntil { all.loaded() == 5 }
        // Each pair is a state and the text its card shows. A state's tab sits at index state − 1,
        // while the all tab is index 0 with state −1. Each state tab must load exactly one order.
        for ((tab, text) in listOf(2 to "等待买家付款", 3 to "等待商家发货", 4 to "商家已发货", 5 to "交易成功", 6 to "商家审核中")) {
            val page = app.selectTab(tab - 1, tab)
            waitUntil { page.loaded() == 1 && text in page.texts() }
        }
        // The unpaid order is paid behind the screen. Selecting the tabs again must reload them:
        // to-ship goes to 2 orders and unpaid to 0.
        StandIn.server.setPaid(unpaid)
        val toShip = app.selectTab(2, 3)
        waitUntil { toShip.loaded() == 2 }
        val unpaidTab = app.selectTab(1, 2)
        waitUntil { unpaidTab.loaded() == 0 }
    }

    @Test
    fun ordersComeInPagesAndAnEmptyTabShowsItsPage() {
        val app = shopper("13977400002")
        // 61 orders are placed and each cancelled at once.
        repeat(61) { ask(OrderCancelRequest(order("102")), BaseResponse::class.java) }   // closed at once: stock back
        app.myOrders("查看全部订单")
        val all = app.selectTab(0, -1)
        // The first load brings 60 items. Scrolling to the last of them, position 59, loads the
        // next page, which brings the total to 61.
        waitUntil { all.loaded() == 60 }
        all.list().scrollToPosition(59)
        waitUntil { all.loaded() == 61 }
        val toShip = app.selectTab(2, 3)
        // Cancelled orders are not in state 3, so the to-ship tab shows its empty page.
        waitUntil { "您还没有相关订单哦" in toShip.texts() }
    }

    @Test
    fun theDetailCountsDownTheUnpaidOrderAndReloadsOnceAtItsEnd() {
        val app = shopper("13977400003")
        val oid = order("102")
        app.myOrders("待付款")
        app.awaitText("等待买家付款")
        app.tapRow("等待买家付款")
        app.await("OrderDetailFragment")
        app.awaitText("支 付")
        val detail = app.texts()
        // The order is read from the unpaid list to get its number and creation time. c_time is
        // formatted with the same pattern the detail screen is expected to use.
        val placed = ask(OrderListRequest(2), OrderListResponse::class.java).data!!.single { it.oid == oid }
        assertTrue(detail.toString(), detail.containsAll(listOf("张三", "广东省 深圳市 南山区 科技园1号", "记忆棉枕头", "69.00",
            "订单编号： ${placed.orderNumber}", "取 消", "下单时间： ${DateFormat.format("yyyy-MM-dd HH:mm:ss", placed.c_time.toLong())}")))
        assertTrue(detail.toString(), detail.any { it.startsWith("剩余 ") && it.endsWith(" 自动关闭") })

        // The server clock and the main looper both move by 31 minutes. The server then has the
        // order closed, and the screen's countdown has run out and reloaded, showing the closed
        // order's actions.
        StandIn.server.advanceTime(31 * 60_000L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        app.awaitText("删除订单")
        assertTrue("再次购买" in app.texts())
        assertFalse(app.texts().any { it.startsWith("剩余 ") })
    }

    @Test
    fun unpaidCardsCancelThenTheClosedOrderIsBoughtAgainOrDeleted() {
        val app = shopper("13977400004")
        order("102")
        app.myOrders("待付款")
        val unpaid = app.selectTab(1, 2)
        waitUntil { "等待买家付款" in unpaid.texts() }
        // Cancelling from the card empties the unpaid tab. The closed order then shows on the all
        // tab.
        unpaid.requireView().find("取消")!!.performClick()
        waitUntil { "您还没有相关订单哦" in unpaid.texts() }
        assertEquals("订单取消成功，请稍后更新状态。", toast())
        val all = app.selectTab(0, -1)
        waitUntil { "交易关闭" in all.texts() }
        // The same all page is used again after returning from the goods detail, so it must
        // survive the round trip.
        all.requireView().find("再次购买")!!.performClick()
        app.await("GoodsDetailFragment")
        app.onBackPressed()
        app.await("MyOrderFragment")
        all.requireView().find("删除订单")!!.performClick()
        waitUntil { "您还没有相关订单哦" in all.texts() }
        assertEquals("订单已删除。", toast())
    }

    @Test
    fun paidCardsRemindOnceAndTheShippedOneCopiesItsNumberShowsItsLogisticsAndIsReceived() {
        val app = shopper("13977400005")
        val shipped = paidOrder("102", shipped = true)
        // Time moves on only after the first order has shipped. The second paid order, made
        // afterwards, stays to ship.
        StandIn.server.advanceTime(9 * 3_600_000L)
        paidOrder("102")
        app.myOrders("待发货")
        val toShip = app.selectTab(2, 3)
        waitUntil { "提醒商家发货" in toShip.texts() }
        toShip.requireView().find("提醒商家发货")!!.performClick()
        // After one press the reminder button turns disabled.
        waitUntil { toShip.requireView().find("提醒商家发货")?.isEnabled == false }

        // The card shows the first waybill's number after a prefix. Tapping that text copies the
        // bare number to the clipboard.
        val number = waybill(shipped).trackNo!!
        val sent = app.selectTab(3, 4)
        waitUntil { "运单号：$number" in sent.texts() }
        sent.requireView().find("运单号：$number")!!.performClick()
        assertEquals("运单号复制成功！", toast())
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(number, clipboard.primaryClip!!.getItemAt(0).text)

        app.tapRow("商家已发货")
        app.await("OrderDetailFragment")
        app.awaitText("物流信息：快件已发往【深圳市转运中心】")
        app.tap("确认收货")
        waitUntil { "评价" in shownTexts(app.top!!.requireView()) }
        // Confirming receipt on the detail screen leaves the waybill's trackState at 5.
        assertEquals(5, waybill(shipped).trackState)
    }

    @Test
    fun theLogisticsScreenListsTracesNewestFirstAndGuessesWhatYouLike() {
        val app = shopper("13977400006")
        paidOrder("102", shipped = true)
        // Moving the clock 21 hours brings the shipped order up to its out-for-delivery trace.
        StandIn.server.advanceTime(21 * 3_600_000L)
        app.myOrders("待收货")
        app.awaitText("查看物流")
        app.tap("查看物流")
        app.await("LogisticsFragment")
        app.awaitText("【深圳市】快件正在派送中")
        val list = app.top!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        /** The rows' texts, read as the list is scrolled through. */
        fun rows() = (0 until list.adapter!!.itemCount).flatMap { i ->
            list.scrollToPosition(i)
            // RecyclerView only binds rows near the shown position, so each row is scrolled to and
            // waited for before it is read.
            waitUntil { list.findViewHolderForAdapterPosition(i) != null }
            shownTexts(list.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        val traces = listOf("【深圳市】快件正在派送中", "快件已发往【深圳市转运中心】", "快件已到达【转运中心】", "【发货仓】快件已被揽收")
        // Before expanding, only the two newest traces show, newest first, followed by the
        // more-traces row.
        assertEquals(traces.take(2) + "查看更多物流信息", rows().filter { it in traces || it == "查看更多物流信息" })
        // Scrolls down so the more-traces row is shown, because find matches only shown views.
        list.scrollToPosition(3)
        app.awaitText("查看更多物流信息")
        app.press("查看更多物流信息")
        // After expanding, all four traces are listed, newest first.
        waitUntil { rows().filter { it in traces } == traces }
        assertTrue("猜你喜欢" in rows())
    }
}
