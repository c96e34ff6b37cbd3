/*
 * Walks the settings screen reached from the mine tab: cache clearing, the about page's version,
 * logout and the update dialog. Each test starts through startOnMine and waits for fragments by
 * name. Server replies arrive only while waitUntil runs the main looper. Two tests race the
 * settings page's own auto-login request against a logout. One waits for its reply, logs out, then
 * relaunches with the saved user file kept. The other logs out before the reply and checks the
 * reply does not log the user back in. The update test changes the server's update answer and
 * resets it in finally.
 */
package com.solvimex.mall

import android.content.Intent
import java.io.File
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.util.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen: cache, about us, update, log out. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun clearCacheAndAboutUsWithTheVersion() {
        val app = startOnMine()
        app.findViewById<View>(R.id.iv_setting).performClick()
        app.waitFor("SettingFragment")
        waitUntil { app.texts().contains("当前已是最新版本") }
        // A probe file written into the app's cache path must be gone after the clear.
        val cached = File(com.solvimex.mall.util.FileUtils.getCachePath(app), "probe.txt").apply { writeText("x") }
        app.tap("清除缓存")
        assertEquals("清理完毕", toast())
        assertFalse(cached.exists())
        app.findViewById<View>(R.id.tv_about_us).performClick()
        app.waitFor("AboutUsFragment")
        // The expected text is built from CommonUtils.getVersionName, so it follows whatever
        // version the build carries.
        assertTrue(app.texts().contains("Version " + CommonUtils.getVersionName()))
    }

    @Test
    fun logoutDropsTheSavedUserSoTheNextStartIsLoggedOut() {
        val app = startOnMine()
        // The first login's time must be present before a later one can be told apart from it.
        waitUntil { UserManager.user?.lastLoginTime != null }
        val before = UserManager.user?.lastLoginTime
        StandIn.server.advanceTime(61_000L)   // the settings' own auto-login answers a later login time
        app.findViewById<View>(R.id.tv_setting).performClick()
        app.waitFor("SettingFragment")
        waitUntil { UserManager.user?.lastLoginTime != before }   // that reply has landed before the logout
        app.findViewById<View>(R.id.tv_logout).performClick()
        assertEquals("退出成功", toast())
        assertFalse(UserManager.isLoggedIn)
        app.waitFor("HomeFragment")
        // keepUserFile leaves any saved user file in place for the new launch. Still being logged
        // out there shows the logout removed the saved user.
        val next = StartSteps.launch(keepUserFile = true).get()
        StartSteps.tabsShown(next)
        assertFalse(UserManager.isLoggedIn)
        next.tab(R.id.navigation_mine)
        // The mine tab asking for a login confirms the relaunched app has no user.
        next.waitFor("LoginFragment")
    }

    @Test
    fun aLogoutBeforeTheSettingsAutoLoginAnswersStays() {
        val app = startOnMine()
        app.findViewById<View>(R.id.tv_setting).performClick()
        app.supportFragmentManager.executePendingTransactions()   // the settings page asks user/loginAuto
        app.findViewById<View>(R.id.tv_logout).performClick()   // before its reply is handled
        // runCatching swallows the timeout. Waiting up to three seconds lets a late auto-login
        // reply land, and the test passes only if that reply never logged the user back in.
        runCatching { waitUntil(3) { UserManager.isLoggedIn } }
        assertFalse(UserManager.isLoggedIn)
    }

    @Test
    fun updateRowDialogDownloadAndInstaller() {
        val app = startOnMine()
        try {
            // Update type 1 with a higher version; the finally block resets it to type 0 with no
            // version.
            StandIn.server.setUpdate(1, "99.0.0")
            app.findViewById<View>(R.id.tv_setting).performClick()
            app.waitFor("SettingFragment")
            waitUntil { app.texts().contains("可升级版本99.0.0") }
            app.tap("更新")
            assertTrue(StartSteps.dialogTexts().containsAll(listOf("以后再说", "立即更新")))   // type 1: may wait
            tapDialog("立即更新")
            waitUntil { StartSteps.dialogTexts().contains("立即安装") }
            tapDialog("立即安装")
            // Robolectric records started activities instead of running them, so the installer
            // shows up as a VIEW intent with the APK MIME type.
            val install = shadowOf(app.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            app.onBackPressed()
            // Type 2 with a newer version; the same row now opens a dialog without the later
            // option.
            StandIn.server.setUpdate(2, "99.0.1")
            app.findViewById<View>(R.id.tv_setting).performClick()
            waitUntil { app.texts().contains("可升级版本99.0.1") }
            app.tap("更新")
            assertFalse(StartSteps.dialogTexts().contains("以后再说"))   // type 2: forced
        } finally {
            StandIn.server.setUpdate(0, null)
        }
    }
}
