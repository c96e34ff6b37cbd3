package com.solvimex.mall

import com.bx.mall.R
import com.solvimex.mall.StartSteps.launch
import com.solvimex.mall.StartSteps.tabsShown
import com.solvimex.mall.util.CommandUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /** Home and agent open directly; cart and mine open the login screen, and the pending tab after login. */
    @Test
    fun cartAndMineAskForLoginThenOpen() {
        val app = launch().get()
        tabsShown(app)
        assertEquals("HomeFragment", app.screenOnTop())
        app.touch(app.findViewById(R.id.navigation_proxy))   // the tab bar takes taps under an empty screen stack
        assertEquals("ProxyFragment", app.screenOnTop())
        app.showTab(R.id.navigation_mine)
        assertEquals("LoginFragment", app.screenOnTop())
        app.onBackPressed()
        waitUntil { app.screenOnTop() == "ProxyFragment" }
        app.showTab(R.id.navigation_shopping_cart)
        app.logInOnScreen(StartSteps.mobile())
        waitUntil { app.screenOnTop() == "ShoppingCartFragment" }
        app.showTab(R.id.navigation_mine)
        assertEquals("MineFragment", app.screenOnTop())
    }

    /** A screen slides in over the tabs and back pops it; back on the tabs asks once more, then exits. */
    @Test
    fun backPopsScreensThenExitsOnSecondPress() {
        val app = launch().get()
        tabsShown(app)
        CommandUtils.executeCommand("bxm://goods/101")
        waitUntil { app.screenOnTop() == "GoodsDetailFragment" }
        assertTrue(app.supportFragmentManager.fragments.any { it.javaClass.simpleName == "HomeFragment" && it.isAdded })
        app.onBackPressed()
        waitUntil { app.screenOnTop() == "HomeFragment" }
        app.backKey()
        assertEquals("再按一次退出应用。", ShadowToast.getTextOfLatestToast())
        assertFalse(app.isFinishing)
        app.backKey()
        assertTrue(app.isFinishing)
    }
}
