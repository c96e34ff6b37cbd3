package com.solvimex.mall

import android.content.ClipboardManager
import android.os.Environment
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.row
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.OrderSteps.tapRow
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Quick-share: the posts, one post, its material downloaded and the post shared, each counted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class QuickShareTest {
    @Test
    fun aPostsMaterialIsDownloadedAndItsLinkSharedEachCounted() {
        val app = OrderSteps.shopper(SignSteps.mobile())
        shadowOf(app.application).checkActivities(true)   // no WeChat app to open
        app.tab(R.id.navigation_home)
        app.press("快转")
        app.awaitText("分享赚佣金")
        app.awaitText("换季床品推荐")
        app.tapRow("通勤耳机怎么选")
        app.awaitText("文章详情")
        // row(0) can throw before the list has laid out, so runCatching turns that into another
        // try of the wait.
        waitUntil { runCatching { app.row(0).findViewById<View>(R.id.wv_content) }.getOrNull() != null }   // the post's own header
        assertTrue(shownTexts(app.row(0)).containsAll(listOf("通勤耳机怎么选", "数码小王", "下载素材")))
        // Both counters are read before any action, so the end can require each to rise by exactly
        // one.
        val counts = StandIn.server.extendCounts("2")
        val url = PrefixUrlStore.prefixUrl!!.shareUrl + "assets/H5/html/quickTurn.html?id=2&uid=" + UserManager.getUid()
        val clipboard = app.getSystemService(ClipboardManager::class.java)

        // the material: text and link copied, the two pictures saved, then on to WeChat (absent)
        val album = File(Environment.getExternalStorageDirectory(), "DCIM")
        // Files are counted before the download, so a rise of 2 means the post's two pictures were
        // saved.
        val saved = album.walk().count { it.isFile }
        app.row(0).findViewById<View>(R.id.ll_download).performClick()
        tapDialog("下载")
        app.awaitText("去微信分享")
        assertEquals("通勤耳机怎么选\n续航和降噪都要看\n$url", clipboard.primaryClip!!.getItemAt(0).text.toString())
        waitUntil { album.walk().count { it.isFile } == saved + 2 }
        tapDialog("去微信分享")
        assertEquals("找不到要打开的页面。", toast())

        // the share sheet's link
        app.row(0).findViewById<View>(R.id.ll_share).performClick()
        tapDialog("复制链接")
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Counting happens asynchronously, so the test first waits for the first counter and then
        // checks both together.
        waitUntil { StandIn.server.extendCounts("2")[0] == counts[0] + 1 }
        assertArrayEquals(intArrayOf(counts[0] + 1, counts[1] + 1), StandIn.server.extendCounts("2"))
    }
}
