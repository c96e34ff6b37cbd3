package com.solvimex.mall

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.bx.mall.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.UserManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.solvimex.mall.util.PermissionUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Steps of the start, navigation and link tests (mobiles 139070xxxxx). */
object StartSteps {
    private var next = 0
    fun mobile() = "139070%05d".format(++next)

    /**
     * Launches MainActivity as a new process would: no API base yet (so the splash runs), no user in
     * memory (and, unless [keepUserFile], none saved), storage permission granted unless [storage] is
     * false, earlier tests' activities emptied and off the EventBus.
     */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN), keepUserFile: Boolean = false, storage: Boolean = true): ActivityController<MainActivity> {
        StandIn.server
        deviceReady()
        if (!storage) shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*PermissionUtils.STORAGE_PERMISSIONS)
        val bus = EventBus.getDefault()
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
        // earlier tests' screens closed (a screen's static state, such as OrderConfirmFragment's attached flag, stays otherwise)
        subscribers.keys.filterIsInstance<MainActivity>().forEach { old ->
            val screens = old.supportFragmentManager
            if (!screens.isStateSaved) screens.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            screens.fragments.forEach { screens.beginTransaction().remove(it).commitNowAllowingStateLoss() }
            bus.unregister(old)
        }
        subscribers.keys.filterIsInstance<androidx.fragment.app.Fragment>().forEach(bus::unregister)
        TokenStore.holder.token = ""
        if (keepUserFile) AppSession.setUser(AppSession.instance!!, null) else AppSession.setUser(null)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    fun tabsShown(app: MainActivity) = waitUntil(60) { app.findViewById<View>(ViewIds.navigation).isShown }

    /** Texts of the dialog shown last. */
    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::shownTexts) ?: emptyList()

    /** Taps [text] in the dialog shown last. */
    fun tapInDialog(text: String) {
        val root = checkNotNull(ShadowDialog.getLatestDialog()).window!!.decorView
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        checkNotNull(find(root)) { "no \"$text\" in ${shownTexts(root)}" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The screen on top, not counting dialogs (such as the new-user red-packet popup). */
fun MainActivity.screenOnTop(): String? = supportFragmentManager.fragments
    .lastOrNull { it.isVisible && it.view != null && it !is androidx.fragment.app.DialogFragment }?.javaClass?.simpleName

fun MainActivity.showTab(id: Int) {
    findViewById<BottomNavigationView>(ViewIds.navigation).selectedItemId = id
    shadowOf(Looper.getMainLooper()).idle()
}

/** The back key pressed and released, as the device sends it. */
fun MainActivity.backKey() {
    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Logs in on the login screen on top; a new user then leaves the sex choice (which posts the login). */
fun MainActivity.logInOnScreen(mobile: String) {
    waitUntil { screenOnTop() == "LoginFragment" }
    val old = StandIn.server.lastSmsCode(mobile)
    type(R.id.et_phone, mobile)
    findViewById<View>(R.id.tv_get_code).performClick()
    waitUntil { StandIn.server.lastSmsCode(mobile).let { it != null && it != old } }
    type(R.id.et_code, StandIn.server.lastSmsCode(mobile))
    findViewById<View>(R.id.tv_login).performClick()
    waitUntil { UserManager.isLoggedIn && screenOnTop() != "LoginFragment" }
    if (screenOnTop() == "SexSelectFragment") {
        // Left by its close button: choosing a sex is the login tests' concern.
        findViewById<View>(R.id.iv_close).performClick()
        waitUntil { screenOnTop() != "SexSelectFragment" }
    }
}
