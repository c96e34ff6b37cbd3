package com.solvimex.mall

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache.CachePaths
import com.solvimex.mall.cache2.PrefixUrlStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Texts shown in [view]'s tree, in drawing order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Cold start as Android runs it: App, then MainActivity with the splash, which fetches the API base
 * from the stand-in and then shows the four tabs with the home goods. The README's start command runs
 * this test with -Dmall.screen=<png>: it then prints the screen's texts and writes its picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun coldStartShowsTabsWithTheStandInGoods() {
        StandIn.server
        deviceReady()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        waitUntil(60) { activity.findViewById<View>(ViewIds.navigation).isShown }
        assertEquals("http://pre.mall.example/ds2", PrefixUrlStore.prefixUrl?.prefixUrl)
        val goods = setOf("纯棉四件套", "记忆棉枕头", "男士休闲T恤", "羊毛围巾", "坚果礼盒", "进口橄榄油", "蓝牙耳机")
        waitUntil { shownTexts(root).any { it in goods } }
        // Glide, set up by app/GlideModule, caches the home's images in the app's image directory
        waitUntil { File(CachePaths.getImageDir()).list().orEmpty().any { it.endsWith(".0") } }
        val screen = System.getProperty("mall.screen") ?: return
        shownTexts(root).forEach(::println)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screen).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(File(screen).length() > 0)
    }
}
