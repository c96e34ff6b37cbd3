/*
 * Drives goods and order search through MainActivity under Robolectric, on a 360 by 1400 dp
 * screen. Each test starts the app with ShopSteps.startShop and reaches a search screen from the
 * home entry, an in-app link or the orders screen. Words are entered through the private search
 * helper: it writes the box, fires the keyboard's search action, then lets the main looper run.
 * The history property reads the texts shown under the fl_tab panel, not any stored list. Tests
 * therefore press back from a result list before reading it. Checks go by the top fragment's
 * simple class name and the texts visible on the top screen.
 */
package com.solvimex.mall

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bx.mall.R
import com.solvimex.mall.ShopSteps.click
import com.solvimex.mall.ShopSteps.login
import com.solvimex.mall.ShopSteps.open
import com.solvimex.mall.ShopSteps.placeOrder
import com.solvimex.mall.ShopSteps.press
import com.solvimex.mall.ShopSteps.screen
import com.solvimex.mall.ShopSteps.screenTexts
import com.solvimex.mall.ShopSteps.see
import com.solvimex.mall.ShopSteps.settle
import com.solvimex.mall.ShopSteps.startShop
import com.solvimex.mall.ShopSteps.topName
import com.solvimex.mall.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Goods search from the home entry and bxm://search/0, its history, and order search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class SearchTest {
    /** Types [word] in the search box and presses the keyboard's search key. */
    private fun MainActivity.search(word: String) {
        val box = screen.findViewById<EditText>(R.id.et_search)
        box.setText(word)
        // The search starts only through the editor action, as the keyboard key would start it, so
        // the box's editor-action handling runs.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Runs the main looper for one simulated second so the query's reply and the fragment
        // changes land before the caller checks the screen.
        settle()
    }

    /**
     * Read from the screen, so the list's order is the order of the word views inside fl_tab.
     */
    private val MainActivity.history: List<String>
        get() = shownTexts(screen.findViewById(R.id.fl_tab))

    @Test
    fun goodsSearchFromTheHomeEntryShowsResultsAndRefusesAnEmptyWord() {
        val app = startShop()
        app.click(R.id.tv_search)
        assertEquals("GoodsSearchFragment", app.topName)
        app.search("   ")   // refused: nothing searched, the history panel stays
        // The history label still showing is the sign that the blank word did not switch to
        // results.
        assertTrue(app.screenTexts.contains("历史搜索"))
        app.search("纯棉")
        app.see("纯棉四件套")
        assertFalse(app.screenTexts.contains("历史搜索"))
        // This name contains 棉 but not 纯棉, so its absence shows results match the whole word
        // typed.
        assertFalse(app.screenTexts.contains("记忆棉枕头"))
        // press climbs from the text to its nearest clickable parent, so the result row's own
        // click opens the detail screen.
        app.screen.press("纯棉四件套")
        assertEquals("GoodsDetailFragment", app.topName)
    }

    @Test
    fun historyKeepsTenWordsNewestFirstTapSearchesAgainAndTheBinClears() {
        val app = startShop()
        app.open("bxm://search/0")
        assertEquals("GoodsSearchFragment", app.topName)
        // Eleven distinct words against a limit of ten: once all are searched, the oldest, 纯棉, has
        // been pushed out.
        val words = listOf("纯棉", "枕头", "围巾", "坚果", "橄榄油", "耳机", "T恤", "礼盒", "羊毛", "蓝牙", "棉")
        words.forEach { app.search(it) }   // "棉" is part of "纯棉" yet a word of its own
        app.search("围巾")   // a repeat moves to the front, the rest keep their order
        app.onBackPressed(); settle()   // back shows the history panel
        // Traced: after the eleven words the list is 棉 through 枕头. The repeated 围巾 is lifted from
        // its slot to the front, giving exactly ten words.
        assertEquals(listOf("围巾", "棉", "蓝牙", "羊毛", "礼盒", "T恤", "耳机", "橄榄油", "坚果", "枕头"), app.history)

        // Pressing a history word searches it again; afterwards that word is first in the list.
        app.screen.findViewById<View>(R.id.fl_tab).press("坚果")
        app.see("坚果礼盒")
        app.onBackPressed(); settle()
        assertEquals("坚果", app.history.first())

        // The bin empties the panel at once. Reopening the search link still shows it empty, so
        // the clearing outlasts the screen.
        app.screen.findViewById<View>(R.id.iv_remove).performClick()
        assertEquals(emptyList<String>(), app.history)
        app.onBackPressed(); settle()
        app.open("bxm://search/0")
        assertEquals(emptyList<String>(), app.history)
    }

    @Test
    fun orderSearchFromTheLinkAndTheOrdersScreen() {
        val app = startShop()
        app.login("13977700201")
        placeOrder("102", 1)   // 记忆棉枕头
        // search/1 opens order search, where search/0 opened goods search.
        app.open("bxm://search/1")
        assertEquals("OrderSearchFragment", app.topName)
        app.search("枕头")
        app.see("记忆棉枕头")
        app.onBackPressed(); settle()
        // Two backs leave the order search before the orders screen is opened by its link.
        app.onBackPressed(); settle()

        app.open("bxm://order/0")
        assertEquals("MyOrderFragment", app.topName)
        app.screen.findViewById<View>(R.id.iv_right).performClick()
        settle()
        assertEquals("OrderSearchFragment", app.topName)
        // The word typed in the earlier order search appears in the history reached from the
        // orders screen's right icon.
        assertEquals(listOf("枕头"), app.history)
    }
}
