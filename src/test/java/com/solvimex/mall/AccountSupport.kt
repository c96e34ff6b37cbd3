package com.solvimex.mall

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.mall.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvimex.mall.activity.MainActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Account-area test steps: fresh mobiles (137120xxxxx), toasts, dialogs, the mine tab. */
object Account {
    private var next = 0
    fun mobile() = "137120%05d".format(++next)
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The shown view under [root] whose text is [text], or null. */
fun findText(root: View, text: String): View? {
    if (!root.isShown) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) (0 until root.childCount).forEach { c -> findText(root.getChildAt(c), text)?.let { return it } }
    return null
}

/** The dialog shown last (dialog fragments, bottom sheets and plain dialogs alike). */
val lastDialog: Dialog? get() = ShadowDialog.getLatestDialog()

/** Taps [text] in the dialog shown last. */
fun tapDialog(text: String) {
    val root = { lastDialog?.window?.decorView }
    try { waitUntil { root()?.let { findText(it, text) } != null } } catch (e: IllegalStateException) {
        error("no \"$text\" in ${root()?.let(::shownTexts)}")
    }
    findText(root()!!, text)!!.performClick()
    waitUntil { true }
}

fun MainActivity.tab(id: Int) {
    findViewById<BottomNavigationView>(ViewIds.navigation).selectedItemId = id
    waitUntil { true }
}

/** Started, logged in as a fresh mobile (sex chosen) and on the mine tab with its header filled. */
fun startOnMine(mobile: String = Account.mobile()): MainActivity {
    val app = startLoggedOut()
    app.loginAs(mobile)
    if (app.top?.javaClass?.simpleName == "SexSelectFragment") {
        app.findViewById<View>(R.id.iv_male).performClick()
        app.findViewById<View>(R.id.tv_confirm).performClick()
        app.waitFor("MineFragment")
    }
    app.tab(R.id.navigation_mine)
    waitUntil { app.texts().contains(com.solvimex.mall.cache2.UserManager.user?.username) }
    return app
}

/** The screen on top, dialogs left out. */
val MainActivity.screen: androidx.fragment.app.Fragment
    get() = supportFragmentManager.fragments.last { it.isVisible && it.view != null && it !is androidx.fragment.app.DialogFragment }

/** The view [id] of the screen on top (tabs below may have views of the same id). */
fun <T : View> MainActivity.on(id: Int): T = screen.requireView().findViewById<T>(id) ?: error("no view $id on ${screenOnTop()}")

fun MainActivity.click(id: Int) { on<View>(id).performClick(); waitUntil { true } }

fun MainActivity.enter(id: Int, text: String?) = on<android.widget.EditText>(id).setText(text)

/** Waits until the screen on top is [name]. */
fun MainActivity.waitFor(name: String) {
    try { waitUntil { screenOnTop() == name } } catch (e: IllegalStateException) { error("$name not on top: ${screenOnTop()} ${texts()}") }
}

/** Started with nobody logged in (the user kept by an earlier test in this JVM is dropped). */
fun startLoggedOut(): MainActivity {
    return StartSteps.launch().get().also { StartSteps.tabsShown(it) }
}

