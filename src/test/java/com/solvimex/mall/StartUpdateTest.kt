package com.solvimex.mall

import android.content.Intent
import android.view.View
import com.solvimex.mall.StartSteps.dialogTexts
import com.solvimex.mall.StartSteps.launch
import com.solvimex.mall.StartSteps.tabsShown
import com.solvimex.mall.ShopSteps.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash offers the update app/appPrefixUrl reports (type 1: may wait, see SettingTest for type 2) and holds the tabs until answered. */
@RunWith(RobolectricTestRunner::class)
class StartUpdateTest {
    @Test
    fun splashOffersTheUpdateLaterOrInTheBackground() {
        StandIn.server.setUpdate(1, "99.1.0")
        try {
            val later = launch().get()
            waitUntil { "以后再说" in dialogTexts() }
            assertTrue(dialogTexts().containsAll(listOf("发现新版本", "新版本99.1.0：问题修复与体验优化", "立即更新")))
            settle(4000)   // past the splash's minimum time: it waits for the answer
            assertFalse(later.findViewById<View>(ViewIds.navigation).isShown)
            tapDialog("以后再说")
            tabsShown(later)

            val background = launch().get()
            waitUntil { "立即更新" in dialogTexts() }
            tapDialog("立即更新")
            tapDialog("后台运行")   // the download goes on as a notification and the start goes on
            tabsShown(background)
            waitUntil { shadowOf(background.application).peekNextStartedActivity() != null }
            val install = shadowOf(background.application).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_VIEW, "application/vnd.android.package-archive"), listOf(install.action, install.type))
        } finally {
            StandIn.server.setUpdate(0, null)
        }
    }
}
