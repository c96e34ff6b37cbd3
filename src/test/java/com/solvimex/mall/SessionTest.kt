/*
 * Checks two session events on a launched app: the new-user red-packet popup after a first login,
 * and the forced logout once the same account logs in on another device. Both tests start through
 * StartSteps.launch and wait for the tabs. Logins go through the login screen using the SMS code
 * read back from StandIn.server. logInOnAnotherDevice sends the app's own request objects straight
 * through PrefixUrlStore, with the device id rewritten, so the server sees a second device while
 * the app's screens take no part.
 */
package com.solvimex.mall

import com.bx.mall.R
import com.solvimex.mall.StartSteps.dialogTexts
import com.solvimex.mall.StartSteps.launch
import com.solvimex.mall.StartSteps.tabsShown
import com.solvimex.mall.StartSteps.tapInDialog
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.request.LoginRequest
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.LoginResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /** A new user's login pops up the new-user red packets (red/redList, searchType 8). */
    @Test
    fun newUserRedPacketsPopUpAfterLogin() {
        val app = launch().get()
        tabsShown(app)
        app.showTab(R.id.navigation_mine)
        app.logInOnScreen(StartSteps.mobile())
        // The stand-in's two new-user packets: 10 + 20 yuan.
        waitUntil { dialogTexts().containsAll(listOf("新人专享30.0元红包", "全场通用", "仅限居家类商品类")) }
    }

    /** The stand-in answers 100 once the account logged in elsewhere: the dialog's button logs out and returns home. */
    @Test
    fun loginElsewhereForcesLogout() {
        val mobile = StartSteps.mobile()
        val app = launch().get()
        tabsShown(app)
        app.loginAs(mobile)
        logInOnAnotherDevice(mobile)
        app.showTab(R.id.navigation_mine)
        waitUntil { "您的账户已在其他设备登录，如非本人操作，请及时修改密码。" in dialogTexts() }
        tapInDialog("确定")
        assertFalse(UserManager.isLoggedIn)
        // No back-stack entries and HomeFragment on top show that the logout also emptied the
        // screen stack.
        assertEquals(0, app.supportFragmentManager.backStackEntryCount)
        assertEquals("HomeFragment", app.screenOnTop())
    }

    private fun logInOnAnotherDevice(mobile: String) {
        // The earlier code is kept so the wait below notices a newly sent code rather than the one
        // from the app's own login.
        val old = StandIn.server.lastSmsCode(mobile)
        PrefixUrlStore.request(PhoneCodeRequest(mobile, 1), BaseResponse::class.java)
        waitUntil { StandIn.server.lastSmsCode(mobile) != old }
        val login = LoginRequest(mobile, StandIn.server.lastSmsCode(mobile)!!, 2)
        // Rewrites BaseRequest's private di field through reflection, so this login carries a
        // different device id from the app's.
        BaseRequest::class.java.getDeclaredField("di").apply { isAccessible = true }.set(login, "another-phone")
        var done = false
        // The callback only flips done; waitUntil then runs the looper until the reply has been
        // handled.
        PrefixUrlStore.request(login, LoginResponse::class.java, { done = true })
        waitUntil { done }
    }
}
