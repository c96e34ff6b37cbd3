package com.solvimex.mall

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bx.mall.R
import com.fentenix.alpha.sdk.main.WebActivity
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
import com.solvimex.mall.OrderSteps.tapRow
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.activity.WXPayEntryActivity
import com.solvimex.mall.activity.WeChatResActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * Paying an order: the pay dialog, ShareConfig.pay (pay/ABPayForApp), the payment SDK and its
 * billing stand-in (https://primary.example/v4/dpay and /v4/qr through the JVM's https proxy), the
 * web pay page, the result; and the WeChat callback screens.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    /**
     * The SDK's web pay page as opened; the billing stand-in's page fetched, then ([meanwhile] done)
     * its "我已付款" link followed.
     */
    private fun followPaidLinkOnTheWebPage(app: MainActivity, meanwhile: () -> Unit = {}) {
        // The intent is kept from inside the waitUntil lambda because nextStartedActivity removes
        // the intent from Robolectric's queue, so a second read would return null.
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // Depth-first search for the first WebView: a WebView returns itself, a ViewGroup tries
        // its children in index order, and any other view gives null.
        fun webView(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        val view = webView(web.window.decorView)!!
        // lastLoadedUrl is the page the activity loaded during setup; passing url as the assert
        // message shows the actual address on failure.
        val url = shadowOf(view).lastLoadedUrl
        assertTrue(url, url.startsWith("http://pre.mall.example/pay/h5?o=T"))
        val page = URL(url).readText()
        val paid = Regex("<a href=\"([^\"]+)\">我已付款</a>").find(page)!!.groupValues[1]
        // meanwhile runs after the page is read and before the link is followed, so a test can
        // mark the order paid just before the SDK's result query.
        meanwhile()
        // Calling shouldOverrideUrlLoading acts as the user's tap on the link; the assert that
        // follows expects the SDK's client to finish WebActivity in response.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, paid)
        assertTrue(web.isFinishing)
    }

    @Test
    fun alipayGoesThroughThePaymentSdkAndUnpaidLeadsToTheUnpaidOrders() {
        val app = shopper("13977300001")
        address()
        addToCart("102", 1)
        app.confirmCart()
        app.tap("支付宝支付")
        app.tap("提交订单")
        // Nothing calls setPaid here, so the result query finds no payment: the app lands on the
        // order list with the toast and the order still waits for payment.
        followPaidLinkOnTheWebPage(app)
        app.await("MyOrderFragment")
        assertEquals("未查到支付结果", toast())
        app.awaitText("等待买家付款")
        // Paying again from the list reopens the same dialog and goes through the web page a
        // second time.
        app.tap("支付")
        app.awaitText("选择支付方式")
        lastDialog()!!.findViewById<View>(R.id.tv_pay).performClick()   // the order's Alipay is still the one chosen
        followPaidLinkOnTheWebPage(app)
    }

    @Test
    fun paidByTheTestTheSuccessScreenShowsTheCashbackAndItsShare() {
        val app = shopper("13977300002")
        val oid = order("102")
        app.myOrders("待付款")
        app.awaitText("等待买家付款")
        app.tap("支付")
        app.awaitText("选择支付方式")
        tapDialogText("支付宝支付")
        lastDialog()!!.findViewById<View>(R.id.tv_pay).performClick()
        // setPaid runs inside meanwhile, so the query that follows the link finds the order paid
        // and the app opens the success screen.
        followPaidLinkOnTheWebPage(app) { StandIn.server.setPaid(oid) }
        app.await("PaymentSuccessFragment")
        app.awaitText("￥3.45")
        tapDialogText("领取")
        app.awaitText("微信好友")
        tapDialogText("微信好友")
        // No WeChat app is installed under Robolectric, so sharing to a friend ends at this toast
        // while the success screen stays underneath with its list.
        assertEquals("您还没有安装微信", toast())
        assertTrue(app.texts().toString(), "支付成功" in app.texts() && "没有更多了" in app.texts())
    }

    @Test
    fun theOrderDetailPaysThroughTheSameDialog() {
        val app = shopper("13977300003")
        order("102")
        app.myOrders("待付款")
        app.awaitText("等待买家付款")
        // Tapping the order's row opens its detail screen; the pay button appears only after
        // order/info answers.
        app.tapRow("等待买家付款")
        app.await("OrderDetailFragment")
        app.awaitText("支 付")   // once order/info has answered
        app.tap("支 付")
        app.awaitText("选择支付方式")
        // From the detail screen, the method already chosen in the dialog takes the WeChat path;
        // with no WeChat client the app shows a toast and stays on the detail.
        lastDialog()!!.findViewById<View>(R.id.tv_pay).performClick()
        waitUntil { toast() == "未安装微信客户端或版本过低" }
        app.await("OrderDetailFragment")
    }

    @Test
    fun weChatResponsesAreHandledAsTheirCodeSays() {
        val app = shopper("13977300004")
        val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // Both pay responses go to the same entry activity in turn: ERR_COMM leads to the order
        // list, and ERR_OK leads to the success screen.
        pay.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_COMM })
        app.await("MyOrderFragment")
        pay.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        app.await("PaymentSuccessFragment")
        val res = Robolectric.buildActivity(WeChatResActivity::class.java).setup().get()
        // WeChatResActivity tells responses apart by their type: a cancelled share shows 分享失败 and
        // a denied auth shows 登录失败.
        res.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("分享失败", toast())
        res.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals("登录失败", toast())
    }
}
