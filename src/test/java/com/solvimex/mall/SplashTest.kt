/*
 * Tests the splash's start-up: the init request failing, a user saved on disk being logged in
 * again, and the storage permission request. Failures are made by repointing the JVM's
 * http.proxyPort, which StandIn sets for the app's traffic. A port from a just-closed ServerSocket
 * refuses connections, and a local HttpServer answers success with an empty prefixUrl. The StandIn
 * server's port brings normal replies back, and the finally block restores it. Dialogs are read
 * and tapped through ShadowDialog's latest dialog. The permission test answers the system's
 * permission activity itself by handing a result intent back to the splash.
 */
package com.solvimex.mall

import android.content.pm.PackageManager
import android.app.Activity
import android.content.Intent
import com.solvimex.mall.StartSteps.dialogTexts
import com.solvimex.mall.StartSteps.launch
import com.solvimex.mall.StartSteps.tabsShown
import com.solvimex.mall.StartSteps.tapInDialog
import com.solvimex.mall.cache.CachePaths
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.util.PermissionUtils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * The failure message shared by the closed-port case and the empty-prefixUrl case.
     */
    private val failed = "初始化失败，请确认网络是否连通。"

    /** A failed request and a reply without prefixUrl both offer retry and exit; retry reaches the tabs, exit closes. */
    @Test
    fun initFailureOffersRetryAndExit() {
        val standIn = StandIn.server.port().toString()
        // Binding port 0 picks a free port, and use closes it at once, so nothing listens there
        // and proxied requests cannot connect.
        val closed = ServerSocket(0).use { it.localPort }.toString()
        val noPrefix = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val body = """{"result":0,"msg":"成功","data":{"prefixUrl":""}}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            System.setProperty("http.proxyPort", closed)
            val app = launch().get()
            waitUntil { failed in dialogTexts() }
            // Kept so the next wait can tell a new failure dialog from this one.
            val first = ShadowDialog.getLatestDialog()
            System.setProperty("http.proxyPort", noPrefix.address.port.toString())
            tapInDialog("重试")
            // The identity check is needed because both failure dialogs carry the same message.
            waitUntil { ShadowDialog.getLatestDialog() !== first && failed in dialogTexts() }
            System.setProperty("http.proxyPort", standIn)
            tapInDialog("重试")
            // With the proxy back on the server, this second retry gets through to the tabs.
            tabsShown(app)

            System.setProperty("http.proxyPort", closed)
            // A second launch against the closed port, this time to check that exit finishes the
            // activity.
            val second = launch().get()
            waitUntil { failed in dialogTexts() }
            tapInDialog("退出")
            waitUntil { second.isFinishing }
        } finally {
            System.setProperty("http.proxyPort", standIn)
            noPrefix.stop(0)
        }
    }

    /** The user saved by an earlier run is logged in again through user/loginAuto while the splash runs. */
    @Test
    fun savedUserIsLoggedInAgainAtStart() {
        val first = launch().get()
        tabsShown(first)
        first.loginAs(StartSteps.mobile())
        val lastLogin = UserManager.user!!.lastLoginTime
        // Waits until the user info file has content, since the next launch reads the saved user
        // from it.
        waitUntil { File(CachePaths.getUserInfoPath()).length() > 0 }
        // Moves the server's clock 60 seconds ahead so the auto-login answers a different
        // lastLoginTime.
        StandIn.server.advanceTime(60_000)

        tabsShown(launch(keepUserFile = true).get())
        assertTrue(UserManager.isLoggedIn)
        // A changed lastLoginTime shows user/loginAuto was answered, not only that the saved user
        // was loaded.
        waitUntil { UserManager.user!!.lastLoginTime != lastLogin }
    }

    /** Without storage permission the splash asks for it; a refusal offers retry and exit, a grant leads on to the tabs. */
    @Test
    fun storagePermissionIsAskedAtStart() {
        val app = launch(storage = false).get()
        /** Answers the system's permission screen, as it returns its result to the app. */
        fun answer(result: Int) {
            val ask = "android.content.pm.action.REQUEST_PERMISSIONS"
            // The permission request is an activity started for result with this action;
            // Robolectric records it and does not run it.
            waitUntil { shadowOf(app).peekNextStartedActivityForResult()?.intent?.action == ask }
            val asked = shadowOf(app).nextStartedActivityForResult.intent
            val names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            // The result repeats the asked names, with one result per name, each set to result.
            shadowOf(app).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
        }
        answer(PackageManager.PERMISSION_DENIED)
        waitUntil { "不授予使用储存卡权限，无法正常使用。" in dialogTexts() }
        tapInDialog("重试")
        // The grant is also set on the application, so later permission checks agree with the
        // granted answer.
        shadowOf(app.application).grantPermissions(*PermissionUtils.STORAGE_PERMISSIONS)
        answer(PackageManager.PERMISSION_GRANTED)
        tabsShown(app)
    }
}
