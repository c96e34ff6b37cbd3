/*
 * Robolectric tests that drive MainActivity through the ShopSteps helpers to check the favourite
 * heart on a goods detail page and the favourites list. Each test starts the shop and sets the
 * login state with logout, login or signIn. It then opens screens by link or by tap and checks the
 * top fragment's name, the shown texts and the latest toast. A favourite is stored on the server,
 * so it is still there when the detail page is opened again. The list test favourites goods first
 * through the detail page and only then opens the list.
 */
package com.solvimex.mall

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ShopSteps.click
import com.solvimex.mall.ShopSteps.login
import com.solvimex.mall.ShopSteps.logout
import com.solvimex.mall.ShopSteps.open
import com.solvimex.mall.ShopSteps.screen
import com.solvimex.mall.ShopSteps.screenTexts
import com.solvimex.mall.ShopSteps.see
import com.solvimex.mall.ShopSteps.settle
import com.solvimex.mall.ShopSteps.startShop
import com.solvimex.mall.ShopSteps.shown
import com.solvimex.mall.ShopSteps.signIn
import com.solvimex.mall.ShopSteps.toast
import com.solvimex.mall.ShopSteps.topName
import com.solvimex.mall.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Favourites: the heart on the goods detail and the favourites list with multi-delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class FavouritesTest {
    /**
     * True when the heart image on the current screen is selected, meaning the goods is a
     * favourite.
     */
    private fun MainActivity.heart() = screen.findViewById<View>(R.id.iv_collect).isSelected

    /** Marks goods [gid] a favourite from its detail page, then goes back. */
    private fun MainActivity.favourite(gid: String) {
        open("bxm://goods/$gid")
        // The similar-goods section appears only once the detail has loaded, so the heart is
        // tapped on a filled page.
        waitUntil { screen.shown("相似推荐") != null }
        click(R.id.iv_collect)
        assertTrue(heart())
        // Going back and settling lets the next open start from the previous screen, with no
        // detail left on top.
        onBackPressed(); settle()
    }

    @Test
    fun heartAsksForLoginThenToggles() {
        val app = startShop()
        // Logged out, the first tap on the heart must lead to login instead of toggling.
        logout()
        app.open("bxm://goods/401")
        app.see("蓝牙耳机")
        app.click(R.id.iv_collect)
        assertEquals("LoginFragment", app.topName)
        app.signIn("13977700401")
        assertEquals("GoodsDetailFragment", app.topName)
        // The tap made before signing in did not mark the goods, so the heart starts unselected.
        assertFalse(app.heart())
        app.click(R.id.iv_collect)
        assertTrue(app.heart())
        app.onBackPressed(); settle()
        app.open("bxm://goods/401")   // the server kept it
        // The heart state arrives from the server after the page reopens, so the test waits
        // instead of checking at once.
        waitUntil { app.heart() }
        app.click(R.id.iv_collect)
        assertFalse(app.heart())
    }

    @Test
    fun favouritesListSelectsAllDeletesTheSelectedAndClosesOnLogout() {
        val app = startShop()
        app.login("13977700402")
        listOf("101", "102", "201").forEach { app.favourite(it) }
        // Switches the bottom bar to the mine tab, which holds the entry to the favourites list.
        app.findViewById<BottomNavigationView>(ViewIds.navigation).selectedItemId = R.id.navigation_mine
        settle()
        app.click(R.id.tv_my_collect)
        assertEquals("CollectFragment", app.topName)
        app.see("纯棉四件套")
        assertTrue(app.screenTexts.containsAll(listOf("记忆棉枕头", "男士休闲T恤")))
        // No row shows a plus sign, because favourites have no count stepper; the failure message
        // lists every shown text.
        assertFalse(app.screenTexts.toString(), "+" in app.screenTexts)   // no count stepper on a favourite

        app.touch(app.screen.findViewById(R.id.tv_delete))   // where the screen shows it, above the tab bar
        // Deleting with nothing selected only toasts.
        assertEquals("您还没有选择商品哦~", toast)

        // Climbs from the title text up its parents until a view holds the select box; the !!
        // fails the test if the title is not shown.
        fun select(title: String) {   // the row's round check box
            var row = app.screen.shown(title)!!
            while (row.findViewById<View>(R.id.iv_select) == null) row = row.parent as View
            row.findViewById<View>(R.id.iv_select).performClick()
        }
        select("记忆棉枕头")
        app.click(R.id.tv_delete)
        assertEquals("已取消收藏", toast)
        // The row goes away only after the server answers, so the test waits.
        waitUntil { app.screen.shown("记忆棉枕头") == null }
        assertTrue(app.screenTexts.containsAll(listOf("纯棉四件套", "男士休闲T恤")))

        app.click(R.id.tv_select_all)
        assertTrue(app.screen.findViewById<View>(R.id.tv_select_all).isSelected)
        // Select all followed by delete empties the list, which then shows its empty text.
        app.click(R.id.tv_delete)
        app.see("暂无收藏的商品")

        logout()
        // Logging out must close the favourites screen.
        assertFalse(app.topName == "CollectFragment")
    }
}
