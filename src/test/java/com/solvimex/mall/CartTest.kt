/*
 * Drives the cart tab against the server's cart. Each test fills the cart through addToCart
 * requests, opens the tab, clicks rows and the bottom bar, and reads the cart back with cart() to
 * confirm what the server holds. priced() reads the bottom bar's total from the top fragment, so
 * it needs the cart tab open.
 */
package com.solvimex.mall

import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.addToCart
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.row
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.OrderSteps.tapDialogText
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.entity.request.ShoppingCartRequest
import com.solvimex.mall.entity.response.ShoppingCartResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cart tab (pay/shopCartList and the requests of its rows and bottom bar). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CartTest {
    private fun cart() = ask(ShoppingCartRequest(), ShoppingCartResponse::class.java).data!!
    /**
     * The bottom bar's total as shown, including its currency sign.
     */
    private fun MainActivity.priced() = top!!.requireView().findViewById<TextView>(R.id.tv_price).text.toString()

    @Test
    fun rowsShowSpecAndPriceAndCountsStayWithinStock() {
        val app = shopper("13977100001")
        addToCart("201", 1, "201d5")
        val stock = cart()[0].stockNum
        // The first add reveals the stock; adding stock - 2 more leaves the row at stock - 1, one
        // below the limit.
        addToCart("201", stock - 2, "201d5")
        addToCart("102", 1)
        app.tab(R.id.navigation_shopping_cart)
        app.awaitText("男士休闲T恤")
        // Row 0 is the pillow added last, so the shirt is row 1.
        val shirt = shownTexts(app.row(1))
        assertTrue(shirt.toString(), shirt.containsAll(listOf("白色;XL", "￥62.00", "${stock - 1}")))

        // One more click reaches the stock, and the server is checked before the next click, which
        // must be refused.
        app.row(1).findViewById<View>(R.id.tv_add).performClick()
        waitUntil { cart().first { it.gid == "201" }.buyNum == stock }
        app.row(1).findViewById<View>(R.id.tv_add).performClick()
        assertEquals("亲，该宝贝不能购买更多哦~", toast())
        // Row 0 holds a single pillow, so lowering it is refused.
        app.row(0).findViewById<View>(R.id.tv_minus).performClick()
        assertEquals("您购买的商品数量不能少于1个~", toast())
        // Both counts are unchanged by the refused clicks: the pillow at 1, the shirt at stock.
        assertEquals(listOf(1, stock), cart().map { it.buyNum })
    }

    @Test
    fun selectedRowsArePricedAndSettleOpensTheConfirmation() {
        val app = shopper("13977100002")
        addToCart("201", 1, "201d0")
        addToCart("102", 2)
        app.tab(R.id.navigation_shopping_cart)
        app.awaitText("记忆棉枕头")
        // With nothing selected, settling is refused with a toast and no screen opens.
        app.tap("结算")
        assertEquals("您还没有选择商品哦~", toast())

        // Selecting the two pillows prices them at 2 × 69 = 138.00, with a 10.0 discount shown.
        app.row(0).findViewById<View>(R.id.iv_select).performClick()
        app.awaitText("￥138.00")
        assertTrue("优惠￥10.0" in app.texts())
        app.tap("全选")
        // Selecting all adds the shirt in spec 201d0 at 59: 138 + 59 = 197.00.
        app.awaitText("￥197.00")
        app.tap("结算")
        app.await("OrderConfirmFragment")
        // The confirmation takes the discount off: 197 - 10 = 187.0.
        app.awaitText("￥187.0")
        val rows = shownTexts(app.top!!.requireView()).filter { it == "记忆棉枕头" || it == "男士休闲T恤" }
        assertEquals(listOf("记忆棉枕头", "男士休闲T恤"), rows)
    }

    @Test
    fun deleteARowAndClearTheInvalidOnes() {
        val app = shopper("13977100003")
        // Goods 402 is put in the cart while on sale, then taken off sale, so its row shows as
        // invalid.
        StandIn.server.setOnSale("402", true)
        addToCart("402", 1)
        StandIn.server.setOnSale("402", false)
        addToCart("102", 1)
        addToCart("201", 1, "201d0")
        app.tab(R.id.navigation_shopping_cart)
        app.awaitText("商品已失效")
        assertTrue("失效商品" in app.texts())

        // Row 0 is the shirt, added last; a long click asks for deletion, confirmed in the dialog.
        app.row(0).performLongClick()
        tapDialogText("确定")
        waitUntil { "男士休闲T恤" !in app.texts() }
        assertEquals(listOf("102", "402"), cart().map { it.gid })

        app.tap("全选")
        // The total fills in after the selection is applied, so it is waited for before being
        // kept.
        waitUntil { app.priced() != "￥0" }
        val total = app.priced()
        // Clearing invalid rows removes only goods 402; the pillow stays in the cart.
        app.tap("清空失效商品")
        waitUntil { "商品已失效" !in app.texts() }
        assertEquals(listOf("102"), cart().map { it.gid })
        assertFalse("失效商品" in app.texts())
        assertEquals(total, app.priced())   // the selection is still priced
    }

    @Test
    fun anEmptyCartShowsItsEmptyPage() {
        val app = shopper("13977100004")
        app.tab(R.id.navigation_shopping_cart)
        // With no cart rows the tab shows its empty page.
        app.awaitText("购物车是空的")
    }
}
