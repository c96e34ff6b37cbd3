package com.solvimex.mall

import android.webkit.WebView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ShopSteps.open
import com.solvimex.mall.ShopSteps.screen
import com.solvimex.mall.ShopSteps.settle
import com.solvimex.mall.ShopSteps.startShop
import com.solvimex.mall.ShopSteps.topName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The web screen that http(s) and bxmweb:// links open. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    @Test
    fun webLinksShowThePageWithItsTitleAndBackWalksItsHistory() {
        val app = startShop()
        app.open("https://pre.mall.example/ds2/assets/H5/html/at_privacy.html")
        assertEquals("WebFragment", app.topName)
        var web = app.screen.findViewById<WebView>(R.id.webview)
        val title = app.screen.findViewById<TextView>(R.id.tv_title)
        assertEquals("https://pre.mall.example/ds2/assets/H5/html/at_privacy.html", shadowOf(web).lastLoadedUrl)
        assertEquals("Mall", title.text.toString())   // the app's name until the page has a title
        shadowOf(web).webChromeClient.onReceivedTitle(web, "隐私政策")
        assertEquals("隐私政策", title.text.toString())

        // a bxmweb link carries its page's URL encoded
        val page = "https://pre.mall.example/share/assets/H5/html/goods.html?id=101&rid=r3"
        app.open("bxmweb://" + URLEncoder.encode(page, "UTF-8"))
        web = app.screen.findViewById(R.id.webview)
        assertEquals(page, shadowOf(web).lastLoadedUrl)

        shadowOf(web).pushEntryToHistory(page)
        shadowOf(web).pushEntryToHistory("https://pre.mall.example/share/assets/H5/html/invite.html")
        app.onBackPressed(); settle()   // back to the goods page, still on the web screen
        assertEquals(web, app.screen.findViewById(R.id.webview))
        app.onBackPressed(); settle()   // no history left: the screen closes
        assertNotEquals(web, app.top?.view?.findViewById<WebView>(R.id.webview))
    }
}
