package com.solvimex.mall

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solvimex.mall.account.fragment.MyOrderFragment
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.request.BuildOrderRequest
import com.solvimex.mall.entity.request.LoginRequest
import com.solvimex.mall.entity.request.OrderConfirmReceiveRequest
import com.solvimex.mall.entity.request.OrderDetailRequest
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.request.PrefixUrlRequest
import com.solvimex.mall.entity.request.ShoppingCartAddRequest
import com.solvimex.mall.entity.request.ShoppingCartRequest
import com.solvimex.mall.entity.request.UpdateShippingAddressRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.BuildOrderResponse
import com.solvimex.mall.entity.response.LoginResponse
import com.solvimex.mall.entity.response.OrderDetailResponse
import com.solvimex.mall.entity.response.PrefixUrlResponse
import com.solvimex.mall.entity.response.ShoppingCartResponse
import com.solvimex.mall.entity.response.UpdateAdressResponse
import com.solvimex.mall.entity.response.UpdateShoppingCartResponse
import com.solvimex.mall.ui.order.OrderListFragment
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps of the cart, order and after-sale tests: a shopper, goods in the cart, orders in a state. */
object OrderSteps {
    private var mailId: String? = null

    /**
     * The app started afresh (earlier tests' screens closed; StartSteps.launch: nobody logged in) and a new shopper logged in through the mine tab (its
     * sex-choice screen closed).
     */
    fun shopper(mobile: String): MainActivity {
        val app = StartSteps.launch().get().also { StartSteps.tabsShown(it) }
        app.loginAs(mobile)
        if (app.top?.javaClass?.simpleName == "SexSelectFragment") {
            app.top!!.requireView().findViewById<View>(R.id.iv_close).performClick()
            waitUntil { app.top?.javaClass?.simpleName != "SexSelectFragment" }
        }
        mailId = null
        return app
    }

    /** The splash's first step (API base from app/appPrefixUrl), then a login by SMS code, as LoginFragment does. */
    fun loginByRequests(mobile: String) {
        StandIn.server
        deviceReady()
        TokenStore.setToken(ask(PrefixUrlRequest(), PrefixUrlResponse::class.java).data!!.prefixUrl!! + "/")
        ask(PhoneCodeRequest(mobile, PhoneCodeRequest.CODE_REGISTER), BaseResponse::class.java)
        AppSession.setUser(ask(LoginRequest(mobile, StandIn.server.lastSmsCode(mobile), 2), LoginResponse::class.java).data)
        mailId = null
    }

    /** Sends [req] as the app does (PrefixUrlStore.request); the reply, or the error message thrown. */
    fun <T : BaseResponse> ask(req: BaseRequest, cls: Class<T>): T {
        var reply: T? = null
        var error: String? = null
        PrefixUrlStore.request(req, cls, { reply = it }, { error = it })
        waitUntil { reply != null || error != null }
        return reply ?: throw IllegalStateException(error)
    }

    /** The shopper's default address, added as the address screen adds it (user/updateMail). */
    fun address(): String = mailId ?: ask(UpdateShippingAddressRequest("张三", "13912345678", "广东省", "深圳市", "南山区",
        "广东省,深圳市,南山区", "科技园1号", 1, null), UpdateAdressResponse::class.java).data!!.mailId.also { mailId = it }

    fun addToCart(gid: String, num: Int, gsdid: String? = null) {
        ask(ShoppingCartAddRequest(gid, num, gsdid), UpdateShoppingCartResponse::class.java)
    }

    /** An unpaid order of [num] × [gid] (pay/addShopCart, then order/buildOrder to the default address); its oid. */
    fun order(gid: String, num: Int = 1, gsdid: String? = null): String {
        addToCart(gid, num, gsdid)
        val cartId = ask(ShoppingCartRequest(), ShoppingCartResponse::class.java).data!!.first { it.gid == gid }.cartId
        return ask(BuildOrderRequest(cartId, address(), "", 1, 0.0, 0.0, null), BuildOrderResponse::class.java).data!!.oid
    }

    /** An order of [gid] paid (the test's own setPaid) and, with [shipped], shipped by the server's clock. */
    fun paidOrder(gid: String, shipped: Boolean = false, gsdid: String? = null): String = order(gid, 1, gsdid).also {
        StandIn.server.setPaid(it)
        if (shipped) StandIn.server.advanceTime(11 * 60_000L)
    }

    /** From the cart tab: everything selected, then settled; the confirmation on top. */
    fun MainActivity.confirmCart() {
        tab(R.id.navigation_shopping_cart)
        waitUntil { top!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0) != null }
        tap("全选")
        waitUntil { "不含运费" in texts() }
        tap("结算")
        await("OrderConfirmFragment")
        awaitText("提交订单")
    }

    /** Taps the row of the shown list that holds [text]. */
    fun MainActivity.tapRow(text: String) {
        var v: View = checkNotNull(window.decorView.find(text)) { "no \"$text\" in ${texts()}" }
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        waitUntil { true }
    }

    /** The order's first waybill (order/info). */
    fun waybill(oid: String) = ask(OrderDetailRequest(oid), OrderDetailResponse::class.java).data!!.tarckList[0]

    /** A shipped order received (order/confirmReceipt): waiting for its review. */
    fun receivedOrder(gid: String, gsdid: String? = null): String = paidOrder(gid, true, gsdid).also {
        ask(OrderConfirmReceiveRequest(waybill(it).logisticsId!!), BaseResponse::class.java)
    }

    /** Selects tab [index] of my orders as a tap on it does; its list page (of [state], -1 = all). */
    fun MainActivity.selectTab(index: Int, state: Int): OrderListFragment {
        val orders = supportFragmentManager.fragments.last { it is MyOrderFragment } as MyOrderFragment
        orders.requireView().findViewById<TabLayout>(R.id.tl_tab).getTabAt(index)!!.select()
        return orders.childFragmentManager.fragments.filterIsInstance<OrderListFragment>()
            .first { it.arguments?.getInt("key_state", -1) ?: -1 == state }
    }

    fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(ViewIds.navigation).selectedItemId = id
        waitUntil { true }
    }

    /**
     * Taps the shown [text] as a finger does (the view under it that handles clicks, itself or a
     * parent), looking on the top screen first.
     */
    fun MainActivity.press(text: String, within: View = top?.view ?: window.decorView) {
        var v: View = checkNotNull(within.find(text) ?: window.decorView.find(text)) { "no \"$text\" in ${texts()}" }
        while (!v.hasOnClickListeners() && !v.isClickable) v = v.parent as View
        v.performClick()
    }

    /** Opens "my orders" on tab [label] ("查看全部订单", "待付款" …) from the mine tab. */
    fun MainActivity.myOrders(label: String) {
        tab(R.id.navigation_mine)
        press(label)
        await("MyOrderFragment")
    }

    /** Waits until [screen] is on top (dialogs not counted). */
    fun MainActivity.await(screen: String, seconds: Int = 20) = try {
        waitUntil(seconds) { screenOnTop() == screen }
    } catch (e: IllegalStateException) {
        throw AssertionError("$screen not on top: ${screenOnTop()} ${texts()} toast=${toast()}")
    }

    /** Waits until [text] shows (in the activity or its latest dialog). */
    fun MainActivity.awaitText(text: String, seconds: Int = 20) = try {
        waitUntil(seconds) { text in texts() || lastDialog()?.let { text in shownTexts(it.window!!.decorView) } == true }
    } catch (e: IllegalStateException) {
        throw AssertionError("no \"$text\" in ${texts()} ${lastDialog()?.let { shownTexts(it.window!!.decorView) }} toast=${toast()}")
    }

    fun lastDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps [text] in the latest dialog (the view under it that handles clicks). */
    fun tapDialogText(text: String) {
        waitUntil { lastDialog()?.window?.decorView?.find(text) != null }
        var v: View = lastDialog()!!.window!!.decorView.find(text)!!
        while (!v.hasOnClickListeners() && !v.isClickable) v = v.parent as View
        v.performClick()
        waitUntil { true }
    }

    /**
     * Picks a photo from the album as the user does: [slot] (an upload slot) tapped, "相册" chosen,
     * and the gallery returning a new PNG file; that file.
     */
    fun MainActivity.pickPhoto(slot: View): File {
        slot.performClick()
        tapDialogText("相册")
        val png = File(cacheDir, "photo${System.nanoTime()}.png")
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val album = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitUntil { true }
        return png
    }

    /** The shown view under [this] whose text is [text]. */
    fun View.find(text: String): View? {
        if (!isShown) return null
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    /** Row [position] of the top screen's list [id]. */
    fun MainActivity.row(position: Int, id: Int = R.id.recycler_view): View =
        top!!.requireView().findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView
}
