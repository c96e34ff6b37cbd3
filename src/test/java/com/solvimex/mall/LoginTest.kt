/*
 * Robolectric tests that drive MainActivity's login screens through their views: phone-code login,
 * rejected input and a wrong code, agreement links opening the web screen, WeChat login followed
 * by mobile binding, and a new user's sex choice. Each test starts from a logged-out app, taps or
 * types into views, then waits for toasts, the top screen's name or UserManager's state. Codes
 * typed in are read back from StandIn.server.lastSmsCode, so a test can enter the code that was
 * sent or one sure to differ from it.
 */
package com.solvimex.mall

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.activity.WeChatResActivity
import com.solvimex.mall.cache2.UserManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun phoneLoginFromTheMineTab() {
        val app = startLoggedOut()
        app.loginAs("13900000001")
        assertTrue(UserManager.isLoggedIn)
        assertEquals("登录成功！", toast())
    }

    @Test
    fun loginRefusesBadInputAndWrongCodeAndSurvivesLeavingDuringTheCountdown() {
        val app = startLoggedOut()
        app.tab(R.id.navigation_mine)
        app.waitFor("LoginFragment")
        val mobile = Account.mobile()
        // Seven digits is too short for a mobile number, so the get-code tap must end in the
        // wrong-number toast.
        app.type(R.id.et_phone, "1371234")
        app.findViewById<View>(R.id.tv_get_code).performClick()
        assertEquals("请输入正确的手机号！", toast())
        app.type(R.id.et_phone, mobile)
        app.findViewById<View>(R.id.tv_get_code).performClick()
        // The code request answers later, so the test waits for its toast instead of asserting at
        // once.
        waitUntil { toast() == "获取验证码成功。" }
        assertFalse(app.findViewById<View>(R.id.tv_login).isEnabled)   // an empty code: login stays off
        // Picks a code sure to be wrong: if "000000" was sent, "111111" is typed, otherwise
        // "000000".
        app.type(R.id.et_code, if (StandIn.server.lastSmsCode(mobile) == "000000") "111111" else "000000")
        app.findViewById<View>(R.id.tv_login).performClick()
        waitUntil { toast() == "验证码错误" }
        assertFalse(UserManager.isLoggedIn)
        // The countdown must be running before the screen is left, so that its later ticks fire
        // with the login screen gone.
        waitUntil { app.findViewById<TextView>(R.id.tv_get_code).text.endsWith("秒后重新获取") }
        app.onBackPressed()
        app.waitFor("HomeFragment")
        // Main-looper time is moved past the countdown, so every pending tick runs while
        // HomeFragment is on top, and the next assertion checks the ticks left it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))   // the countdown's ticks find no screen
        assertEquals("HomeFragment", app.screenOnTop())
    }

    @Test
    fun agreementLinksOpenTheWebScreen() {
        val app = startLoggedOut()
        app.tab(R.id.navigation_mine)
        app.waitFor("LoginFragment")
        val warning = app.findViewById<TextView>(R.id.tv_warning).text as android.text.Spanned
        val spans = warning.getSpans(0, warning.length, android.text.style.ClickableSpan::class.java)
        // The spans come back in text order, and spans[0] and spans[1] below rely on that order.
        assertEquals(listOf("用户协议", "隐私协议"), spans.map { warning.substring(warning.getSpanStart(it), warning.getSpanEnd(it)) })
        spans[0].onClick(app.findViewById(R.id.tv_warning))
        app.waitFor("WebFragment")
        val web = shadowOf(app.findViewById<android.webkit.WebView>(ViewIds.webview))
        // The URL is passed as the message, so a failure shows what was loaded.
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.endsWith("/assets/H5/html/at_register.html"))
        app.onBackPressed()
        app.waitFor("LoginFragment")
        spans[1].onClick(app.findViewById(R.id.tv_warning))
        app.waitFor("WebFragment")
        assertTrue(shadowOf(app.findViewById<android.webkit.WebView>(ViewIds.webview)).lastLoadedUrl.endsWith("/at_privacy.html"))
    }

    @Test
    fun weChatLoginWithoutMobileOpensBindingAndBinds() {
        val app = startLoggedOut()
        app.tab(R.id.navigation_mine)
        app.waitFor("LoginFragment")
        app.findViewById<View>(R.id.iv_wx).performClick()
        waitUntil { true }
        assertNull(shadowOf(app).nextStartedActivity)   // the WeChat app is absent: nothing opens
        assertEquals("LoginFragment", app.screenOnTop())
        // WeChat's auth answer reaches the result activity with a code
        val res = Robolectric.buildActivity(WeChatResActivity::class.java).create().get()
        // An errCode of 0 is a successful SendAuth answer. The code is built from
        // Account.mobile().
        res.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-" + Account.mobile() })
        // A WeChat login alone leaves the user logged in without a mobile, which brings up the
        // binding screen.
        waitUntil { UserManager.isLoggedIn && app.screenOnTop() == "MobileBindingFragment" }
        assertTrue(res.isFinishing)
        val mobile = Account.mobile()
        app.type(R.id.et_phone, mobile)
        app.findViewById<View>(R.id.tv_get_code).performClick()
        // Waits until the server has recorded a code for this number before typing it.
        waitUntil { StandIn.server.lastSmsCode(mobile) != null }
        app.type(R.id.et_code, StandIn.server.lastSmsCode(mobile))
        app.findViewById<View>(R.id.tv_binding).performClick()
        waitUntil { toast() == "绑定成功！" }
        assertEquals(mobile, UserManager.user?.mobile)
        waitUntil { app.screenOnTop() != "MobileBindingFragment" }
    }

    @Test
    fun newUserChoosesSex() {
        val app = startLoggedOut()
        // A mobile from Account.mobile() logs in as a new user, who lands on the sex choice with
        // confirm disabled until a choice is made.
        app.loginAs(Account.mobile())
        assertEquals("SexSelectFragment", app.screenOnTop())
        assertFalse(app.findViewById<View>(R.id.tv_confirm).isEnabled)
        app.findViewById<View>(R.id.iv_female).performClick()
        app.findViewById<View>(R.id.tv_confirm).performClick()
        app.waitFor("MineFragment")
        // Choosing female stores sex as 2.
        assertEquals(2, UserManager.user?.sex)
    }
}
