package com.solvimex.mall

import android.view.View
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.addToCart
import com.solvimex.mall.OrderSteps.address
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.confirmCart
import com.solvimex.mall.OrderSteps.lastDialog
import com.solvimex.mall.OrderSteps.myOrders
import com.solvimex.mall.OrderSteps.order
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tapDialogText
import com.solvimex.mall.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment SDK's handling of the pay server's /v4/dpay reply (OrderCallback) other than the web
 * pay page: 5512 the retry dialog, 5513 the result query (/v4/qr), another code a failure. The codes
 * come from the billing stand-in's test hook.
 */
@RunWith(RobolectricTestRunner::class)
class PayReplyTest {
    /** On the unpaid orders: the order's "支付", Alipay chosen, paid with the dialog's button. */
    private fun MainActivity.payByAlipay() {
        awaitText("等待买家付款")
        tap("支付")
        awaitText("选择支付方式")
        tapDialogText("支付宝支付")
        lastDialog()!!.findViewById<View>(R.id.tv_pay).performClick()
    }

    @Test
    fun theRetryDialogPaysAgainOrGoesOnToTheQuery() {
        val app = shopper("13615000001")
        val oid = order("102")
        app.myOrders("待付款")
        StandIn.server.setPayReply(5512, "支付处理中，请重新支付")
        app.payByAlipay()
        app.awaitText("支付处理中，请重新支付")
        StandIn.server.setPayReply(5512, "支付确认中，请查询结果")
        tapDialogText("重新支付")
        app.awaitText("支付确认中，请查询结果")
        StandIn.server.setPaid(oid)
        tapDialogText("继续查询")
        app.await("PaymentSuccessFragment")
        app.awaitText("支付成功")
    }

    @Test
    fun aQueryReplyQueriesTheResultAndEndsOnTheUnpaidOrders() {
        val app = shopper("13615000002")
        address()
        addToCart("102", 1)
        app.confirmCart()
        app.tap("支付宝支付")
        StandIn.server.setPayReply(5513, "请查询支付结果")
        app.tap("提交订单")
        app.awaitText("正在查询支付结果...")
        app.await("MyOrderFragment")
        assertEquals("未查到支付结果", toast())
        app.awaitText("等待买家付款")
    }

    @Test
    fun anotherCodeFailsWithTheServersMessage() {
        val app = shopper("13615000003")
        order("102")
        app.myOrders("待付款")
        StandIn.server.setPayReply(6001, "支付渠道暂不可用")
        app.payByAlipay()
        waitUntil { toast() == "支付渠道暂不可用" }
        app.await("MyOrderFragment")
        app.awaitText("等待买家付款")
    }
}
