/*
 * Drives the after-sale and review screens of a signed-in shopper and checks what they send
 * against the server's own records. Each test makes a new shopper and an order through OrderSteps.
 * It then either walks the refund form tap by tap or files the refund at once with applyRefund,
 * and reads the result back through refunds. Every tap waits first on a text or a fragment name,
 * because replies arrive asynchronously. Server time is moved with StandIn.server.advanceTime to
 * reach states that need minutes to pass.
 */
package com.solvimex.mall

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.lastDialog
import com.solvimex.mall.OrderSteps.myOrders
import com.solvimex.mall.OrderSteps.paidOrder
import com.solvimex.mall.OrderSteps.pickPhoto
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.receivedOrder
import com.solvimex.mall.OrderSteps.selectTab
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tapDialogText
import com.solvimex.mall.OrderSteps.waybill
import com.solvimex.mall.entity.request.OrderRefundDetailRequest
import com.solvimex.mall.entity.request.OrderRefundRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.OrderRefundDetailResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

/** After-sale (order/refundBefore, order/refund, order/refundInfo, order/cancelRefund, order/updateRefund) and reviews. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AfterSaleTest {
    /**
     * Finds the order's waybill by order id and asks for the refunds of its logistics id; each !!
     * fails the test at once if the waybill id, the reply data or its refund list is null.
     */
    private fun refunds(oid: String) =
        ask(OrderRefundDetailRequest(waybill(oid).logisticsId!!), OrderRefundDetailResponse::class.java).data!!.refundList!!

    /**
     * Files a refund by request alone, skipping the form: the caller picks the refund type, while
     * goods state 2, cause 1 and the amount 69.0 are fixed; 69.0 is the cap the form's hint shows
     * for goods 102.
     */
    private fun applyRefund(oid: String, type: Int) = ask(OrderRefundRequest().apply {
        logisticsId = waybill(oid).logisticsId; refundType = type; goodsState = 2; causeType = 1; customMoney = 69.0
    }, BaseResponse::class.java)

    @Test
    fun anApplicationSendsItsAmountsAndPhotoThenItsDetailOpens() {
        val app = shopper("13977500001")
        val oid = paidOrder("102")
        // A paid order that has not shipped is listed under this tab, which is where the
        // after-sale button is looked for.
        app.myOrders("待发货")
        app.awaitText("退单/售后")
        app.press("退单/售后")
        app.await("RefundFragment")
        app.press("仅退款")
        // The hint holds the refundable cap, so waiting for it ensures the screen's data has
        // arrived before the reason and state pickers are opened.
        waitUntil { app.findViewById<EditText>(R.id.et_money).hint == "不能超过69.0元" }
        app.press("退款原因")
        tapDialogText("退运费")
        app.press("货物状态")
        tapDialogText("未收到货")
        app.type(R.id.et_money, "60")
        app.type(R.id.et_des, "不想要了")
        val list = app.top!!.requireView().findViewById<RecyclerView>(R.id.rv_content)
        // The add-photo cell sits at position 2 of the content list; the wait below takes an item
        // count of 4 to mean the picked photo is in place.
        val photo = app.pickPhoto(list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(R.id.iv_icon))
        waitUntil { list.adapter!!.itemCount == 4 }
        app.press("提交")
        app.await("RefundDetailFragment")
        app.awaitText("商家审核中")
        // single() fails if the submission made no refund or more than one; type 1 is the
        // refund-only choice, the picked reason is sent as cause 2, refund state 2 goes with the
        // under-review text, and the amount comes back as a two-decimal string.
        val refund = refunds(oid).single()
        assertEquals(listOf(1, 2, 2, "60.00", "不想要了"), listOf(refund.refundType, refund.causeType, refund.refundState,
            refund.customMoney, refund.descInfo))
        // Compares the picked file's bytes with the image fetched from the stored URL, so the
        // upload is checked end to end.
        assertArrayEquals(photo.readBytes(), URL(refund.imgList!!.single().imgUrl).readBytes())
    }

    @Test
    fun theDetailRevokesARefundUnderReview() {
        val app = shopper("13977500002")
        val oid = paidOrder("102")
        // Type 1 puts a refund under review without using the form, so this test starts right at
        // the detail screen.
        applyRefund(oid, 1)
        app.myOrders("售后")
        app.awaitText("售后详情")
        app.press("售后详情")
        app.await("RefundDetailFragment")
        app.awaitText("撤销退款")
        app.press("撤销退款")
        waitUntil { toast() == "撤销成功。" }
        // After the revoke, refund state 0 is expected on the refund and track state 3 on the
        // waybill.
        assertEquals(0, refunds(oid).single().refundState)
        assertEquals(3, waybill(oid).trackState)
    }

    @Test
    fun anAgreedReturnTakesTheCourierNumberWithinItsTenDays() {
        val app = shopper("13977500003")
        // The order is shipped so that a type 2 refund, return with refund, can be filed.
        val oid = paidOrder("102", shipped = true)
        applyRefund(oid, 2)
        // Sixty-one minutes of server time pass before the list is opened, after which the screen
        // asks for the courier details within ten days.
        StandIn.server.advanceTime(61 * 60_000L)
        app.myOrders("售后")
        app.awaitText("您已申请退货退款，请于10日内填写快递信息，超过10日平台将视为默认收货。感谢您的谅解！")
        app.press("填写快递信息")
        // The express dialog's fields exist only once it is shown, so the test waits before typing
        // into them.
        waitUntil { lastDialog()?.findViewById<EditText>(R.id.et_express_no) != null }
        lastDialog()!!.findViewById<EditText>(R.id.et_express_no).setText("SF123456789")
        lastDialog()!!.findViewById<EditText>(R.id.et_express_company).setText("顺丰速运")
        tapDialogText("提交")
        waitUntil { toast() == "物流信息已提交，请稍后更新订单查看。" }
        app.awaitText("退款处理中")
        // Once the courier details are sent, the refund is expected in state 5, with the
        // processing text on screen.
        assertEquals(5, refunds(oid).single().refundState)
    }

    @Test
    fun aReviewNeedsItsStarsThenShowsInTheGoodsComments() {
        val app = shopper("13977500004")
        // A received order of goods 201 in spec 201d0 is what puts an item on the to-review tab.
        receivedOrder("201", "201d0")
        app.myOrders("待评价")
        // Texts are searched inside the returned tab's view, so buttons with the same label on
        // other tabs are not matched.
        val toReview = app.selectTab(4, 5)
        waitUntil { "交易成功" in shownTexts(toReview.requireView()) }
        app.press("评价", toReview.requireView())
        app.await("GoodsCommentFragment")
        // Submitting with no stars is refused, and the toast names the goods and the first unrated
        // item.
        app.press("提交")
        assertEquals("请给《男士休闲T恤》的【描述相符】项目打分。", toast())
        for ((id, stars) in listOf(R.id.describe_star to 5f, R.id.logistics_star to 4f, R.id.server_star to 5f))
            app.findViewById<RatingBar>(id).rating = stars
        app.type(R.id.et_describe, "版型很好，穿着舒服")
        val images = app.findViewById<RecyclerView>(R.id.recycler_comment_image)
        app.pickPhoto(images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_icon))
        app.press("提交")
        app.await("MyOrderFragment")
        assertEquals("评价成功", toast())
        // The all-orders tab offers a buy-again button that leads to the goods' detail page, where
        // the new review is expected.
        val all = app.selectTab(0, -1)
        waitUntil { "再次购买" in shownTexts(all.requireView()) }
        app.press("再次购买", all.requireView())
        app.await("GoodsDetailFragment")
        app.awaitText("版型很好，穿着舒服")
        // The texts are the assertion message; the review must show the spec of the item bought,
        // not just its text.
        assertTrue(app.texts().toString(), app.texts().any { it.contains("黑色;M") })
    }
}
