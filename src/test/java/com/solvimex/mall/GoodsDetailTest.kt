/*
 * Robolectric tests of the goods detail page: the goods and its buttons, off-shelf and sold-out
 * states, the spec sheet, parameters, comments, add to cart, buy now and sharing. The detail
 * helper opens a goods by its link, checks that the detail fragment is on top and waits for the
 * title. Tests that depend on server state read it or change it directly with ask. One example is
 * the spec test, which takes its expected stock from the server's spec response because other
 * tests buy the same goods. The sold-out test buys up the stock with placeOrder and cancels that
 * order in a finally block, so the stock comes back for the other tests.
 */
package com.solvimex.mall

import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.ShopSteps.click
import com.solvimex.mall.ShopSteps.login
import com.solvimex.mall.ShopSteps.logout
import com.solvimex.mall.ShopSteps.open
import com.solvimex.mall.ShopSteps.placeOrder
import com.solvimex.mall.ShopSteps.press
import com.solvimex.mall.ShopSteps.screen
import com.solvimex.mall.ShopSteps.screenTexts
import com.solvimex.mall.ShopSteps.see
import com.solvimex.mall.ShopSteps.settle
import com.solvimex.mall.ShopSteps.startShop
import com.solvimex.mall.ShopSteps.sheet
import com.solvimex.mall.ShopSteps.shown
import com.solvimex.mall.ShopSteps.toast
import com.solvimex.mall.ShopSteps.topName
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.entity.request.GoodsSpecDetailRequest
import com.solvimex.mall.entity.request.OrderCancelRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.GoodsSpecDetailResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The goods detail page: goods, stock state, spec sheet, parameters, comments, add to cart and buy now. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class GoodsDetailTest {
    /** Opens the detail of goods [gid] by its link and waits for the goods. */
    private fun MainActivity.detail(gid: String, title: String) {
        open("bxm://goods/$gid")
        // Fails at once if the link opened some other screen.
        assertEquals("GoodsDetailFragment", topName)
        see(title)
    }

    /**
     * The TextView with the given id on the current screen.
     */
    private fun MainActivity.text(id: Int) = screen.findViewById<TextView>(id)

    @Test
    fun detailFromAListRowShowsTheGoodsAndItsButtons() {
        val app = startShop()
        // Logged out, so the cart icon checked at the end leads to login.
        logout()
        // The home list must show the row before it can be pressed.
        waitUntil { app.screen.shown("纯棉四件套") != null }
        app.screen.press("纯棉四件套")
        assertEquals("GoodsDetailFragment", app.topName)
        app.see("相似推荐")
        val texts = app.screenTexts
        // The spec and parameter prompts carry trailing spaces as they are shown, so these texts
        // keep them.
        assertTrue(texts.containsAll(listOf("纯棉四件套", "199.00", "259.00", "包邮 • 7天退换 • 48小时发货", "请选择 颜色 尺寸 ",
            "材质 件数 ", "100%好评率", "记忆棉枕头", "加入购物车", "立即购买")))
        // Ordinary goods in stock leave both buttons enabled.
        assertTrue(app.text(R.id.tv_add_cart).isEnabled && app.text(R.id.tv_buy).isEnabled)
        // the goods text, read as the WebView reads its data URL: base64 decoded, else up to a '#' and percent-decoded
        val content = shadowOf(app.screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView as WebView).lastLoadData
        // For example, a plain data string "a%20b#x" is cut to "a%20b" and decoded to "a b";
        // base64 data is decoded whole.
        val html = if (content.encoding == "base64") String(Base64.decode(content.data, Base64.DEFAULT)) else Uri.decode(content.data.substringBefore('#'))
        assertTrue(html, "精梳纯棉，亲肤透气" in html)

        // the nav bar fades in as the goods page scrolls
        val bar = app.screen.findViewById<View>(R.id.navigation_bar_4_detail)
        // A 200 px scroll followed by a 300 ms settle leaves the bar partly faded, strictly
        // between 0 and 1.
        app.screen.findViewById<RecyclerView>(R.id.recycler_view).scrollBy(0, 200)
        settle(300)
        assertTrue(bar.alpha > 0f && bar.alpha < 1f)

        app.click(R.id.iv_contact)
        assertEquals("在线客服暂不可用", toast)
        app.click(R.id.iv_cart)   // the cart tab, which asks a logged-out user to log in
        // The cart icon on the detail page asks a logged-out user to log in.
        assertEquals("LoginFragment", app.topName)
    }

    @Test
    fun offlineAndSoldOutGoodsSayWhyAndCannotBeBought() {
        val app = startShop()
        app.detail("402", "旧款充电宝")
        // Off-shelf goods label the buy button with their reason and disable both buttons.
        assertEquals("产品已下架", app.text(R.id.tv_buy).text.toString())
        assertFalse(app.text(R.id.tv_add_cart).isEnabled || app.text(R.id.tv_buy).isEnabled)

        app.login("13977700301")
        // Buys the last four so goods 202 shows as sold out; the returned order id is used for the
        // cancel.
        val oid = placeOrder("202", 4)   // the last four scarves
        // The order is cancelled in finally, so a failed assertion still gives the stock back.
        try {
            app.detail("202", "羊毛围巾")
            assertEquals("已经卖光啦", app.text(R.id.tv_buy).text.toString())
            assertFalse(app.text(R.id.tv_add_cart).isEnabled || app.text(R.id.tv_buy).isEnabled)
        } finally {
            ask(OrderCancelRequest(oid), BaseResponse::class.java)
        }
    }

    @Test
    fun specSheetDisablesSoldOutValuesAndShowsTheChoicePriceStockAndCount() {
        val app = startShop()
        // the stock per combination as the server has it now (other tests buy too)
        val skus = ask(GoodsSpecDetailRequest("101"), GoodsSpecDetailResponse::class.java).data!!.associateBy { it.gsdStr }
        app.detail("101", "纯棉四件套")
        app.screen.press("请选择 颜色 尺寸 ")
        val sheet = app.sheet
        // Shown texts are trimmed before matching, and the failure message lists everything on the
        // sheet.
        fun shows(vararg texts: String) = assertTrue(shownTexts(sheet).toString(), shownTexts(sheet).map { it.trim() }.containsAll(texts.toList()))
        // With nothing chosen, the sheet shows the total stock: combinations holding 3, 0 and 5
        // would give "库存：8".
        shows("199.00", "库存：${skus.values.sumOf { it.stockNum }}", "请选择 颜色 尺寸", "1")
        sheet.press("白色")   // 白色 1.8m is sold out
        // Enabling is set on the value's chip, which is the parent of its text.
        fun enabled(value: String) = (sheet.shown(value)!!.parent as View).isEnabled   // the value's chip
        assertFalse(enabled("1.8m"))
        assertTrue(enabled("1.5m"))
        sheet.press("1.5m")
        shows("199.00", "库存：${skus["白色;1.5m"]!!.stockNum}", "已选择 白色 1.5m")
        sheet.press("灰色")
        // Choosing another colour enables the size again, since that combination has stock.
        assertTrue(enabled("1.8m"))
        sheet.press("1.8m")
        val few = skus["灰色;1.8m"]!!.stockNum
        // This combination has its own price.
        shows("219.00", "库存：$few", "已选择 灰色 1.8m")
        // Starting from a count of 1, few presses go past the stock. With few = 3 the count goes 1
        // → 2 → 3, the third press is refused with a toast, and the count stays at 3.
        repeat(few) { sheet.press("+") }   // no more than the stock
        assertEquals("$few", sheet.findViewById<TextView>(R.id.et_count).text.toString())
        assertEquals("亲，该宝贝不能购买更多哦~", toast)
        // The sheet is closed and the looper settled before the next detail opens over it.
        sheet.findViewById<View>(R.id.iv_close).performClick()
        settle()

        app.detail("301", "坚果礼盒")   // bought two at least
        app.screen.press("请选择 规格 ")
        // Goods 301 has a minimum of two, so the count starts at 2 and a minus press is refused.
        assertEquals("2", app.sheet.findViewById<TextView>(R.id.et_count).text.toString())
        app.sheet.press("-")
        assertEquals("您购买的商品数量不能少于2个~", toast)
    }

    @Test
    fun parametersPanelListsTheParameters() {
        val app = startShop()
        app.detail("101", "纯棉四件套")
        app.screen.press("材质 件数 ")
        assertTrue(shownTexts(app.sheet).containsAll(listOf("材质", "纯棉", "件数", "4件")))
    }

    @Test
    fun commentsTabShowsThePraiseRateAndALikeToggles() {
        val app = startShop()
        app.login("13977700302")
        app.detail("201", "男士休闲T恤")   // one comment, three stars
        // Tapping the praise rate opens the comments tab.
        app.screen.press("0%好评率")
        app.see("好评率 0%")
        app.see("尺码偏大一点。")
        val like = app.screen.findViewById<TextView>(R.id.tv_praise)
        // The like count toggles 1 → 2 → 1, with a toast on each tap.
        assertEquals("1", like.text.toString())
        like.performClick(); settle()
        assertEquals("点赞成功", toast)
        assertEquals("2", like.text.toString())
        like.performClick(); settle()
        assertEquals("已取消点赞", toast)
        assertEquals("1", like.text.toString())
    }

    @Test
    fun addToCartFromTheSpecSheetPutsItInTheCart() {
        val app = startShop()
        app.login("13977700303")
        app.detail("101", "纯棉四件套")
        app.touch(app.text(R.id.tv_add_cart))   // where the screen shows it, above the tab bar
        app.sheet.press("灰色")
        app.sheet.press("1.5m")
        // One plus press makes the count 2, which the cart row then shows.
        app.sheet.press("+")
        app.sheet.press("确定")
        app.click(R.id.iv_cart)
        assertEquals("ShoppingCartFragment", app.topName)
        app.see("纯棉四件套")
        // The cart shows the spec as the same ';'-joined string the server uses.
        assertTrue(app.screenTexts.containsAll(listOf("灰色;1.5m", "2")))
    }

    @Test
    fun buyNowOpensTheOrderConfirmForThatSpecAndCount() {
        val app = startShop()
        app.login("13977700304")
        app.detail("201", "男士休闲T恤")
        app.click(R.id.tv_buy)
        app.sheet.press("白色")
        app.sheet.press("XL")
        app.sheet.press("确定")
        // The toast goes into the failure message, so a refused buy shows its reason.
        assertEquals("toast: $toast", "OrderConfirmFragment", app.topName)
        app.see("男士休闲T恤")
        assertTrue(app.screenTexts.containsAll(listOf("白色;XL", "￥62.00", "x1")))
    }

    @Test
    fun shareSheetCopiesTheGoodsLinkAndAnAgentOpensThePoster() {
        val app = startShop()
        app.login("13977700305")
        // The uid is read after login, since the copied link must carry it.
        val uid = com.solvimex.mall.cache2.UserManager.getUid()
        app.detail("101", "纯棉四件套")
        app.click(R.id.iv_share)
        app.sheet.press("复制链接")
        val clip = (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertEquals("http://pre.mall.example/share/assets/H5/html/goods.html?id=101&uid=$uid&rid=r3", clip.getItemAt(0).text.toString())
        // A user who is not an agent does not see the commission share.
        assertFalse(app.screen.findViewById<View>(R.id.cl_commission_share).isShown)   // only agents earn from a share

        // three invited friends make an agent; the mine tab then reads the new level
        (1..3).forEach { StandIn.server.createUser("1397770031$it", uid) }
        // Raises the user's level on the server; the app only learns this when it next reads the
        // user's info.
        ask(com.solvimex.mall.entity.request.UpdateUserInfoRequest(level = 101), BaseResponse::class.java)
        // Opening the mine tab reloads the user, and the wait below holds until the session
        // reports the user as a proxy.
        app.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(ViewIds.navigation).selectedItemId = R.id.navigation_mine
        waitUntil { com.solvimex.mall.cache2.AppSession.isProxy() }
        // The detail is opened again so the page is built with the agent's share entry.
        app.detail("101", "纯棉四件套")
        app.click(R.id.cl_commission_share)
        assertEquals("ShareGoodsImageFragment", app.topName)
        waitUntil { app.screen.findViewById<View>(R.id.iv_icon).isShown }   // the poster with its QR code
    }
}
