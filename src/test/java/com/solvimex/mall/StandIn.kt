package com.solvimex.mall

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bx.mall.R
import com.solvimex.mall.activity.MainActivity
import android.provider.Settings
import mallstub.MallServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the stand-in mall server once and points the app at it: the JVM's HTTP proxy and the key. */
object StandIn {
    private val started: MallServer by lazy { MallServer.start(0) }

    /**
     * This sandbox's server; the JVM's settings are pointed back at it when another sandbox's server
     * (a test class with other Robolectric settings runs in a sandbox of its own) took them.
     */
    val server: MallServer
        get() = started.also {
            if (System.getProperty("mall.rsa.publicKey") == it.publicKeyBase64()) return@also
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
            System.setProperty("mall.rsa.publicKey", it.publicKeyBase64())
            // The payment SDK's https hosts: the JVM's https proxy and trust store, at the billing stand-in.
            System.setProperty("https.proxyHost", "127.0.0.1")
            System.setProperty("https.proxyPort", it.payProxyPort().toString())
            System.setProperty("javax.net.ssl.trustStore", it.payTrustStore())
            System.setProperty("javax.net.ssl.trustStorePassword", "mallstub")
        }
}

/** Runs the main looper (its clock 100 ms a step, 20 ms real) until [done] holds, so replies and timers arrive. */
fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
    repeat(seconds * 50) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    check(done()) { "timed out" }
}

/** What a device has and Robolectric leaves unset: an ANDROID_ID, the storage permission granted, one crash hook. */
fun deviceReady() {
    val app = RuntimeEnvironment.getApplication()
    // App.onCreate hooks CrashHandler once a process on a device, here once a test: keep it from handing crashes on to itself.
    val handedOn = com.solvimex.mall.app.CrashHandler::class.java.getDeclaredField("defaultHandler").apply { isAccessible = true }
    if (handedOn.get(com.solvimex.mall.app.CrashHandler.instance) === com.solvimex.mall.app.CrashHandler.instance) handedOn.set(com.solvimex.mall.app.CrashHandler.instance, null)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    // A device answers Settings.System's android_id from Secure; Robolectric's System does not.
    Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    shadowOf(app).grantPermissions(
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/** The app started as Android starts it, its splash run until the four tabs show. */
fun startApp(): MainActivity {
    StandIn.server
    deviceReady()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitUntil(60) { activity.findViewById<View>(ViewIds.navigation).isShown }
    return activity
}

/** The screen on top: the last shown fragment of the screen stack, else the shown tab. */
val MainActivity.top: Fragment?
    get() = supportFragmentManager.fragments.lastOrNull { it.isVisible && it.view != null }

fun MainActivity.texts(): List<String> = shownTexts(window.decorView)

/** Taps the shown view whose text is [text]. */
fun MainActivity.tap(text: String) {
    var found: View? = null
    fun find(v: View) {
        if (found != null || !v.isShown) return
        if (v is TextView && v.text.toString() == text) found = v
        if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
    }
    find(window.decorView)
    checkNotNull(found) { "no \"$text\" in ${texts()}" }.performClick()
    waitUntil { true }
}

/** A finger's tap at the middle of [view]'s place on the screen: whatever is on top there takes it. */
fun MainActivity.touch(view: View) {
    val place = android.graphics.Rect()
    check(view.getGlobalVisibleRect(place)) { "$view is not on the screen" }
    val time = android.os.SystemClock.uptimeMillis()
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
        window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, place.exactCenterX(), place.exactCenterY(), 0))
    shadowOf(Looper.getMainLooper()).idle()
}

fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Logs in through the mine tab's login screen with the SMS code the stand-in "sent". */
fun MainActivity.loginAs(mobile: String) {
    findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(ViewIds.navigation)
        .selectedItemId = R.id.navigation_mine
    waitUntil { top?.javaClass?.simpleName == "LoginFragment" }
    type(R.id.et_phone, mobile)
    findViewById<View>(R.id.tv_get_code).performClick()
    waitUntil { StandIn.server.lastSmsCode(mobile) != null }
    type(R.id.et_code, StandIn.server.lastSmsCode(mobile))
    findViewById<View>(R.id.tv_login).performClick()
    waitUntil { com.solvimex.mall.cache2.UserManager.isLoggedIn && top?.javaClass?.simpleName != "LoginFragment" }
}
