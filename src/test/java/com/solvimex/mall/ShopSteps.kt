package com.solvimex.mall

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvimex.mall.activity.MainActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps of the shop tests (home, search, goods detail, favourites); import its members. */
object ShopSteps {
    /**
     * The app started as [startApp] starts it. Robolectric leaves earlier tests' activities alive,
     * their screens subscribed to the (static) EventBus and their static flags set, as if several
     * apps ran at once: they are destroyed first, as leaving the app would destroy them on a device.
     */
    fun startShop(): MainActivity {
        val bus = EventBus.getDefault()
        val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        fun ui() = (field.get(bus) as Map<*, *>).keys.filter { it is Activity || it is Fragment || it is View }
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        ui().mapNotNull { if (it is Fragment) it.activity else it as? Activity }.distinct().forEach {
            runCatching { instrumentation.callActivityOnPause(it) }
            runCatching { instrumentation.callActivityOnStop(it) }
            runCatching { instrumentation.callActivityOnDestroy(it) }
        }
        ui().forEach { bus.unregister(it) }
        return startApp()
    }

    /** Runs the main looper [ms] on its clock, so transactions, animations and replies land. */
    fun settle(ms: Long = 1000) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    /** The shown view under [this] whose text is [text]. */
    fun View.shown(text: String): View? {
        var found: View? = null
        fun find(v: View) {
            if (found != null || !v.isShown) return
            if (v is TextView && v.text.toString() == text) found = v
            if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
        }
        find(this)
        return found
    }

    /** Taps the text [text] under [this] as a finger does: the nearest clickable view that holds it. */
    fun View.press(text: String) {
        var v: View = checkNotNull(shown(text)) { "no \"$text\" in ${shownTexts(this)}" }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        settle()
    }

    /** The top screen's view: the last shown fragment of the screen stack, else the shown tab. */
    val MainActivity.screen: View get() = top!!.requireView()

    /** The window of the last shown dialog (a sheet or panel over the screen). */
    val MainActivity.sheet: View
        get() = supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
            .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView

    /** Logs in as [mobile] (after a logout of whoever an earlier test left signed in); a new user leaves the sex choice without choosing. */
    fun MainActivity.login(mobile: String) {
        logout()
        loginAs(mobile)
        settle()
        if (topName == "SexSelectFragment") { onBackPressed(); settle() }
        closeRedPackets()
    }

    /** Taps the view [id] of the top screen. */
    fun MainActivity.click(id: Int) {
        screen.findViewById<View>(id).performClick()
        settle()
    }

    val MainActivity.topName: String? get() = top?.javaClass?.simpleName

    /** The latest toast's text. */
    val toast: String? get() = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

    /** Texts of the top screen. */
    val MainActivity.screenTexts: List<String> get() = shownTexts(screen)

    /** Opens an in-app link the way banners and menus do. */
    fun MainActivity.open(link: String) {
        com.solvimex.mall.util.CommandUtils.executeCommand(link)
        settle()
    }

    /** Logs in on the login screen shown on top; a new user leaves the sex choice without choosing. */
    fun MainActivity.signIn(mobile: String) {
        check(topName == "LoginFragment")
        type(com.bx.mall.R.id.et_phone, mobile)
        click(com.bx.mall.R.id.tv_get_code)
        waitUntil { StandIn.server.lastSmsCode(mobile) != null }
        type(com.bx.mall.R.id.et_code, StandIn.server.lastSmsCode(mobile))
        click(com.bx.mall.R.id.tv_login)
        waitUntil { com.solvimex.mall.cache2.UserManager.isLoggedIn && topName != "LoginFragment" }
        settle()
        if (topName == "SexSelectFragment") { onBackPressed(); settle() }
        closeRedPackets()
    }

    /** Closes the new user's red-packet popup that follows a first login. */
    private fun MainActivity.closeRedPackets() {
        settle()
        if (topName == "RedPacketDialogBuilder") click(com.bx.mall.R.id.iv_close)
    }

    /** Logs out as the settings screen does. */
    fun logout() {
        if (!com.solvimex.mall.cache2.AppSession.isLogin()) return
        com.solvimex.mall.cache2.AppSession.setUser(null)
        com.solvimex.mall.entity.event.LogoutEvent.post()
        settle()
    }

    /** Waits until [text] shows on the top screen. */
    fun MainActivity.see(text: String) = waitUntil { top?.view?.shown(text) != null }

    /** An unpaid order of [num] × goods [gid] for the signed-in user, placed through the app's requests; its oid. */
    fun placeOrder(gid: String, num: Int): String {
        val mailId = OrderSteps.ask(com.solvimex.mall.entity.request.UpdateShippingAddressRequest("张三", "13800000000", "浙江省", "杭州市", "西湖区",
            "浙江省杭州市西湖区", "文三路1号", 1, null), com.solvimex.mall.entity.response.UpdateAdressResponse::class.java).data!!.mailId
        val cartId = OrderSteps.ask(com.solvimex.mall.entity.request.CartOrderConfirmRequest("", gid, null, num),
            com.solvimex.mall.entity.response.OrderConfirmResponse::class.java).data!!.cartId
        return OrderSteps.ask(com.solvimex.mall.entity.request.BuildOrderRequest(cartId, mailId, "", 1, 0.0, 0.0, null),
            com.solvimex.mall.entity.response.BuildOrderResponse::class.java).data!!.oid
    }
}
