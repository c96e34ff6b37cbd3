/*
 * Robolectric tests of the app's bxm links, arriving through the launching intent, the clipboard
 * on resume, a new intent and CommandUtils.executeCommand. The opens helper records the simple
 * name of every fragment whose view gets created, runs a link and waits for the expected name.
 * Because it records creation, a screen counts as opened even if it closes itself right away.
 * Links that need an account are checked twice: first while logged out, when they must open login
 * with a toast, and then after login, when they must open their own screens.
 */
package com.solvimex.mall

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bx.mall.R
import com.solvimex.mall.StartSteps.launch
import com.solvimex.mall.StartSteps.tabsShown
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.util.CommandUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    /** bxm://mall links from the launching intent, the clipboard and a new intent; sign asks for login first. */
    @Test
    fun mallLinksOpenGoodsRedPacketsAndSign() {
        val mobile = StartSteps.mobile()
        // The launching intent carries a goods link, and the detail opens once the tabs are shown.
        val controller = launch(Intent(Intent.ACTION_VIEW, Uri.parse("bxm://mall/goods/101")))
        val app = controller.get()
        tabsShown(app)
        waitUntil { app.screenOnTop() == "GoodsDetailFragment" }
        app.onBackPressed()
        app.showTab(R.id.navigation_mine)
        app.logInOnScreen(mobile)

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "bxm://mall/red/$mobile/"))
        // Pausing and resuming makes the app read the clipboard, which here holds a red-packet
        // link with the user's mobile.
        controller.pause().resume()
        waitUntil { app.screenOnTop() == "RedPacketListFragment" }
        // After using it, the app replaces the clip with an empty one.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Clearing the session user makes the sign link ask for login; logging in on that screen
        // then opens the sign page.
        AppSession.setUser(null)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bxm://mall/sign")))
        app.logInOnScreen(mobile)
        waitUntil { app.screenOnTop() == "SignFragment" }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bxm://mall")))   // no path: nothing more opens
        assertEquals("SignFragment", app.screenOnTop())
    }

    /** In-app command links open their screens; those needing an account say "请先登录！" until logged in. */
    @Test
    fun commandLinksOpenTheirScreens() {
        // Launched without a link and never logged in.
        val app = launch().get()
        tabsShown(app)
        val web = "http://pre.mall.example/ds2/assets/H5/html/help.html"
        // Each pair maps a link to the fragment it must open; the bxmweb form carries a
        // URL-encoded web address.
        val open = listOf("bxm://school" to "SchoolFragment", "bxm://proxy" to "ProxyFragment",
            "bxm://trolley" to "ShoppingCartFragment", "bxm://search/1" to "OrderSearchFragment",
            "bxm://search/0" to "GoodsSearchFragment", "bxm://goods/101/r3" to "GoodsDetailFragment",
            "bxm://login" to "LoginFragment", web to "WebFragment", "bxmweb://" + URLEncoder.encode(web, "UTF-8") to "WebFragment")
        open.forEach { (link, screen) -> app.opens(link, screen) }
        val needLogin = listOf("bxm://sign" to "SignFragment", "bxm://extend" to "ExtendDetailFragment",
            "bxm://extend_info/1" to "ExtendDetailFragment", "bxm://send_red" to "RedPacketHomeFragment",
            "bxm://my_red" to "RedPacketListFragment", "bxm://order/1" to "MyOrderFragment",
            "bxm://order_info/O1" to "OrderDetailFragment", "bxm://student/1" to "MyStudentFragment")
        needLogin.forEach { (link, _) ->
            ShadowToast.reset()
            app.opens(link, "LoginFragment")
            assertEquals("请先登录！", ShadowToast.getTextOfLatestToast())
        }
        CommandUtils.executeCommand("bxm://home")
        // The home command must clear the back stack as well as show the home fragment.
        waitUntil { app.screenOnTop() == "HomeFragment" && app.supportFragmentManager.backStackEntryCount == 0 }

        app.loginAs(StartSteps.mobile())
        // After login the same links open their own screens.
        needLogin.forEach { (link, screen) -> app.opens(link, screen) }
        CommandUtils.executeCommand("bxm://mine")
        waitUntil { app.screenOnTop() == "MineFragment" && app.supportFragmentManager.backStackEntryCount == 0 }
    }

    /** Runs [link] and waits until its [screen] is created (some close themselves when their data fails). */
    private fun MainActivity.opens(link: String, screen: String) {
        val created = mutableListOf<String>()
        val watch = object : FragmentManager.FragmentLifecycleCallbacks() {
            // Records the fragment's simple name once its view exists.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) { created += f.javaClass.simpleName }
        }
        // With false, only the activity's own fragments are watched, not child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(watch, false)
        CommandUtils.executeCommand(link)
        // A timeout becomes an error that lists the link and every screen that was created.
        runCatching { waitUntil { screen in created } }.onFailure { error("$link opened $created") }
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(watch)
    }
}
