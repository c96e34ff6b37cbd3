/*
 * Tests reusable views one by one inside the running MainActivity: each test builds a control,
 * attaches it with host, feeds it data fetched through ask and clicks its inner views. The
 * file-level helpers move the paused main looper forward (settle), attach and lay out a view
 * (host) and flatten a view tree (descendants) for searching. One test registers the class with
 * EventBus to count order refreshes in a field.
 */
package com.solvimex.mall

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.loginByRequests
import com.solvimex.mall.OrderSteps.order
import com.solvimex.mall.account.fragment.AreaSelectDialog
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.callback.AddressSelectListener
import com.solvimex.mall.callback.OnIndexChangeListener
import com.solvimex.mall.entity.bean.CityBean
import com.solvimex.mall.entity.bean.DistrictBean
import com.solvimex.mall.entity.bean.ProvinceBean
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.request.GoodsDetailRequest
import com.solvimex.mall.entity.request.GoodsSpecDetailRequest
import com.solvimex.mall.entity.request.OrderListRequest
import com.solvimex.mall.entity.response.GoodsDetailResponse
import com.solvimex.mall.entity.response.GoodsSpecDetailResponse
import com.solvimex.mall.entity.response.OrderListResponse
import com.solvimex.mall.view.GoodsSpecItemView
import com.solvimex.mall.view.GoodsSpecView
import com.solvimex.mall.view.NumControlView
import com.solvimex.mall.view.OrderWaybillItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs Robolectric's main looper forward by ms of its clock, running posted work due by then; 500
 * ms by default.
 */
private fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Adds the view to the activity's content frame and settles, so it is measured and laid out before
 * the test touches it; returns the same view.
 */
private fun MainActivity.host(view: View) = view.also { findViewById<ViewGroup>(android.R.id.content).addView(it); settle() }

/**
 * Depth-first, parent before children, including the view itself: a group with two plain children
 * yields three views.
 */
private fun View.descendants(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).descendants() } else emptyList()

/** The reusable controls that jobs rest on, each inflated in the app's activity with stand-in data. */
@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    @Test
    fun specSheetGreysSoldOutCombinationsAndShowsTheChosenPriceAndStock() {
        val app = startApp()
        val goods = ask(GoodsDetailRequest("101"), GoodsDetailResponse::class.java).data!!
        var changes = 0
        // Counts selection callbacks; the first one signals that the spec details have loaded.
        val sheet = app.host(GoodsSpecView(app).apply { onSelectionChanged = { _, _ -> changes++ } }) as GoodsSpecView
        sheet.bindGoods(goods)
        waitUntil { changes > 0 }   // goods/getSpecDetails answered
        // Finds the value view by its spec name among every item view in the sheet.
        fun value(name: String) = sheet.descendants().filterIsInstance<GoodsSpecItemView>().first { it.getSpec()?.specName == name }
        fun text(id: Int) = sheet.findViewById<TextView>(id).text.toString().trim()

        value("白色").performClick()
        assertFalse(value("1.8m").isEnabled)   // 白色/1.8m has no stock
        assertTrue(value("1.5m").isEnabled)
        value("灰色").performClick()
        assertTrue(value("1.8m").isEnabled)
        value("1.8m").performClick()
        settle()
        // The grey 1.8m combination is read from the server to compare its price and stock with
        // the sheet.
        val grey = ask(GoodsSpecDetailRequest("101"), GoodsSpecDetailResponse::class.java).data!!.first { it.gsdStr == "灰色;1.8m" }
        assertEquals(listOf("219.00", "库存：${grey.stockNum}", "已选择 灰色 1.8m"), listOf(text(R.id.tv_price), text(R.id.tv_stock), text(R.id.tv_selected)))
        // There are stockNum clicks on add; the count must end at stockNum and the last toast must
        // refuse more.
        repeat(grey.stockNum) { sheet.findViewById<View>(R.id.tv_add).performClick() }
        assertEquals(grey.stockNum, sheet.buyCount)
        assertEquals("亲，该宝贝不能购买更多哦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun stepperKeepsTheCountFromTheStartCountUp() {
        val app = startApp()
        val nuts = ask(GoodsDetailRequest("301"), GoodsDetailResponse::class.java).data!!   // two boxes at least
        val counts = mutableListOf<Int>()
        val stepper = app.host(NumControlView(app, null)) as NumControlView
        stepper.setListener(object : OnIndexChangeListener { override fun onIndexChanged(index: Int) { counts += index } })
        // The count starts at the goods' start number, 2, and may not go below it.
        stepper.setCountRange(nuts.stockNum!!, nuts.buyStartNum, 1)
        val count = stepper.findViewById<TextView>(R.id.et_count)
        assertEquals("2", count.text.toString())
        stepper.findViewById<View>(R.id.tv_minus).performClick()
        assertEquals("您购买的商品数量不能少于2个~", ShadowToast.getTextOfLatestToast())
        stepper.findViewById<View>(R.id.tv_add).performClick()
        stepper.findViewById<View>(R.id.tv_minus).performClick()
        // The listener reports only changes that took place: up to 3, back to 2; the refused minus
        // reports nothing.
        assertEquals(listOf(3, 2), counts)
        assertEquals("2", count.text.toString())
    }

    @Test
    fun areaWheelsCascadeFromProvinceToCityToDistrict() {
        val app = startApp()
        var picked = ""
        val dialog = AreaSelectDialog()
        dialog.callback = object : AddressSelectListener {
            override fun onAddressSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                picked = "${province.name},${city.name},${district.name}"
            }
        }
        // Showing the dialog through the activity's fragment manager gives it a view that
        // requireView can read after settling.
        dialog.show(app.supportFragmentManager, dialog.getTagName())
        settle()
        val root = dialog.requireView()
        // Each wheel container holds its RecyclerView as the first child.
        fun wheel(id: Int) = root.findViewById<ViewGroup>(id).getChildAt(0) as RecyclerView
        // Scrolls by a fifth of the wheel's height per row, then settles two seconds so the scroll
        // and any snap finish.
        fun roll(id: Int, rows: Int) = wheel(id).run { smoothScrollBy(0, rows * height / 5); settle(2000) }

        roll(ViewIds.recycler_province, 2)   // 北京市, 上海市, 广东省
        assertEquals(listOf("广州市", "深圳市"), shownTexts(root.findViewById(ViewIds.recycler_city)))
        assertEquals(listOf("荔湾区", "越秀区", "天河区"), shownTexts(root.findViewById(ViewIds.recycler_district)))
        // One row down in the city wheel moves from the first city to the second, and the district
        // wheel refills.
        roll(ViewIds.recycler_city, 1)
        assertEquals(listOf("罗湖区", "福田区", "南山区"), shownTexts(root.findViewById(ViewIds.recycler_district)))
        root.findViewById<View>(ViewIds.tv_confirm).performClick()
        // Confirm hands the three rows in view to the callback.
        assertEquals("广东省,深圳市,罗湖区", picked)
    }

    // Incremented by onOrderRefresh while the class is registered with EventBus.
    private var refreshed = 0

    @Subscribe
    fun onOrderRefresh(e: OrderRefreshEvent) { refreshed++ }

    @Test
    fun orderCardOffersTheButtonsOfEachState() {
        val app = startApp()
        loginByRequests("13900300101")
        val oid = order("102")
        val card = app.host(OrderWaybillItemView(app)) as OrderWaybillItemView
        // Fetches the order list again on each call, so the card shows the server's current state;
        // detail switches the card to its detail mode.
        fun buttons(detail: Boolean = false): List<String> {
            val order = ask(OrderListRequest(), OrderListResponse::class.java).data!!.first { it.oid == oid }
            card.bindWaybill(order.tarckList[0], order, detail)
            settle()
            return shownTexts(card.findViewById(R.id.ll_state_opt))
        }
        assertEquals(listOf("取消", "支付"), buttons())
        // In detail mode an unpaid order shows no buttons at all.
        assertEquals(emptyList<String>(), buttons(detail = true))
        StandIn.server.setPaid(oid)
        assertEquals(listOf("退单/售后", "提醒商家发货"), buttons(detail = true))
        StandIn.server.advanceTime(11 * 60_000L)   // shipped
        assertEquals(listOf("退单/售后", "查看物流", "确认收货"), buttons())
        // Registration wraps only this click, so the count is driven by this receipt alone.
        EventBus.getDefault().register(this)
        card.descendants().first { it is TextView && it.text == "确认收货" }.performClick()
        waitUntil { refreshed > 0 }
        EventBus.getDefault().unregister(this)
        // After receipt, the confirm button is replaced by the review button.
        assertEquals(listOf("退单/售后", "查看物流", "评价"), buttons())
    }
}
