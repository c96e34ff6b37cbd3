/*
 * Tests of the order confirmation reached from the cart's settle. Each test makes its own shopper
 * through OrderSteps.shopper with a distinct mobile, so the orders of one test never show in
 * another. The address and cart goods are set up by requests, not on screen. The test then drives
 * the confirmation and checks the orders the server holds through orders(). The cases covered are
 * the amounts shown, the remark, postage, adding a missing address, choosing red packets and the
 * low-stock warning.
 */
package com.solvimex.mall

import android.view.View
import android.widget.EditText
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.addToCart
import com.solvimex.mall.OrderSteps.address
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.confirmCart
import com.solvimex.mall.OrderSteps.find
import com.solvimex.mall.OrderSteps.lastDialog
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tapDialogText
import com.solvimex.mall.OrderSteps.tapRow
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.request.OrderListRequest
import com.solvimex.mall.entity.response.OrderListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order confirmation opened by the cart's settle (pay/firmOrderCart), and order/buildOrder. */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmTest {
    /**
     * Reads the shopper's orders with a default OrderListRequest, by the same request path the app
     * uses; a null data fails the test through !!.
     */
    private fun orders(): List<OrderSimpleBean> = ask(OrderListRequest(), OrderListResponse::class.java).data!!

    @Test
    fun showsAddressGoodsAndMoneyThenPlacesTheOrderWithItsRemark() {
        val app = shopper("13977200001")
        address()
        addToCart("102", 2)
        app.confirmCart()
        val shown = app.texts()
        // Amounts: 2 × 69.00 = 138.00, less the 10.0 red packet picked by default, gives 128.0 to
        // pay.
        assertTrue(shown.toString(), shown.containsAll(listOf("张三", "广东省 深圳市 南山区科技园1号", "记忆棉枕头", "x2",
            "共2件商品", "￥138.00", "1个可用", "优惠￥10.0", "￥128.0")))
        app.findViewById<EditText>(R.id.et_remark).setText("请周末送货")
        app.tap("提交订单")
        // WeChat pay is the default: the payment SDK ends it at once, WeChat being absent.
        app.await("MyOrderFragment")
        assertEquals("未安装微信客户端或版本过低", toast())
        val order = orders().single()
        // The order keeps the remark and the discounted total, and it stays in state 2 (unpaid),
        // because the payment ended at once.
        assertEquals(listOf("请周末送货", "128.00", 2), listOf(order.remark, order.totalPrice, order.orderState))
    }

    @Test
    fun theAmountToPayHoldsThePostageAsTheBuiltOrderDoes() {
        val app = shopper("13977200005")
        address()
        addToCart("301", 2, "301d0")                    // 2 × 88.00, postage 8.00, the new user's 10.00 packet
        app.confirmCart()
        // 2 × 88.00 = 176.00, plus 8.00 postage, less the 10.00 packet, gives 174.00. The shown
        // amount and the built order's total must agree.
        app.awaitText("￥174.0")
        app.touch(app.window.decorView.find("提交订单")!!)   // where the screen shows it, above the tab bar
        app.await("MyOrderFragment")
        assertEquals("174.00", orders().single().totalPrice)
    }

    @Test
    fun withoutAnAddressOneIsAddedFromTheConfirmation() {
        val app = shopper("13977200002")
        addToCart("102", 1)
        app.confirmCart()
        app.tap("提交订单")
        // Submitting without an address only raises a toast. The same text shown on the screen is
        // then pressed to open the address editor.
        assertEquals("请添加收货地址", toast())
        app.press("请添加收货地址")
        app.await("AddressEditFragment")
        app.type(R.id.et_receiver, "李四")
        app.type(R.id.et_mobile, "13977200002")
        app.type(R.id.et_detail_address, "人民路8号")
        app.findViewById<View>(R.id.cl_area).performClick()
        // The area picker is a dialog that appears later. Confirming it at once keeps its
        // preselected area.
        waitUntil { lastDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        lastDialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        app.tap("保存")
        // Saving returns to the confirmation, which must now show the new receiver.
        app.await("OrderConfirmFragment")
        app.awaitText("李四")
    }

    @Test
    fun redPacketsArePickedOnTheirPageAndNoneSubmitsNone() {
        val app = shopper("13977200003")
        address()
        addToCart("101", 1, "101d0")
        app.confirmCart()
        // For goods 101d0 the confirmation preselects the 30.0 packet, whose terms are checked on
        // the picker below.
        app.awaitText("优惠￥30.0")
        repeat(2) {   // the picker opened again keeps the discount as it was
            app.findViewById<View>(R.id.cl_red_packet).performClick()
            app.await("RedPacketSelectFragment")
            app.awaitText("仅限居家类商品类 | 满199.0元可用")
            app.onBackPressed()
            app.await("OrderConfirmFragment")
            // Only the top screen's own views are read, not dialogs or the screens beneath it.
            assertTrue("优惠￥30.0" in shownTexts(app.top!!.requireView()))
        }
        app.findViewById<View>(R.id.cl_red_packet).performClick()
        app.awaitText("￥20.0")
        // Tapping the 20.0 row, then the 10.0 row on the general tab, leaves no discount line on
        // the confirmation.
        app.tapRow("￥20.0")
        app.press("通用红包")
        app.awaitText("￥10.0")
        app.tapRow("￥10.0")
        app.onBackPressed()
        app.await("OrderConfirmFragment")
        val confirm = shownTexts(app.top!!.requireView())
        assertFalse(confirm.toString(), confirm.any { it.startsWith("优惠") })
        app.tap("提交订单")
        app.await("MyOrderFragment")
        val order = orders().single()
        // With no packet the order is built with useCashRed 0.0 and the full 199.00.
        assertEquals(listOf(0.0, "199.00"), listOf(order.useCashRed, order.totalPrice))
    }

    @Test
    fun aLowStockWarningIsConfirmedAndTheOrderSentAgainWithSubmitForce() {
        val app = shopper("13977200004")
        address()
        addToCart("101", 1, "101d3")
        app.confirmCart()
        app.tap("提交订单")
        // The first submit only raises the stock warning; no order exists yet, as the next line
        // checks.
        app.awaitText("「纯棉四件套」库存紧张（仅剩3件），可能延迟发货，是否继续下单？是否仍要继续提交？")
        assertTrue(orders().isEmpty())
        // Confirming the dialog sends the order again, and exactly one order results.
        tapDialogText("确定")
        app.await("MyOrderFragment")
        assertEquals(1, orders().size)
    }
}
