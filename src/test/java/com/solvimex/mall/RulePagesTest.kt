/*
 * One Robolectric test opens the business school with a bxm command and then each of its three
 * pages. It then opens the rule pages of the mine tab, red packets and sign-in. shows remembers
 * the screen on top and runs open, waits for the screen and title, presses back and waits for the
 * remembered screen again. It returns the activity so calls can chain. rule wraps shows and also
 * checks which drawable resource the rule picture was created from.
 */
package com.solvimex.mall

import android.widget.ImageView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.CommandUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The business school (bxm://school) and its three pages; the rule pages of the mine tab, red packets and sign-in. */
@RunWith(RobolectricTestRunner::class)
class RulePagesTest {
    /** [open] leads to [screen] titled [title]; then back. */
    private fun MainActivity.shows(screen: String, title: String, open: () -> Unit): MainActivity {
        // A screen must already be on top; it is the one back has to return to.
        val under = screenOnTop()!!
        open()
        await(screen)
        awaitText(title)
        onBackPressed()
        await(under)
        return this
    }

    /** [open] leads to the rule page titled [title] with its picture [image]. */
    private fun MainActivity.rule(title: String, image: Int, open: () -> Unit) = shows("RuleFragment", title) {
        open()
        await("RuleFragment")
        // createdFromResId is the resource id the shadow drawable was built from, so the right
        // picture is checked without comparing pixels.
        assertEquals(image, shadowOf(on<ImageView>(R.id.iv_content).drawable).createdFromResId)
    }

    @Test
    fun schoolPagesAndRulePagesShow() {
        val uid = StandIn.server.createUser("13614000010", null)
        (11..13).forEach { StandIn.server.createUser("136140000$it", uid) }   // three invites: may become an agent
        val app = shopper("13614000010")
        ask(UpdateUserInfoRequest(level = 101), BaseResponse::class.java)
        CommandUtils.executeCommand("bxm://school")
        app.await("SchoolFragment")
        app.awaitText("商学院")
        app.shows("SchoolAboutFragment", "走进示例商城") { app.click(R.id.iv_about) }
            .shows("SchoolRuleFragment", "第一章  总则") { app.click(R.id.iv_rule) }
            .shows("SchoolGuideFragment", "金牌代理养成记") { app.click(R.id.iv_guide) }

        app.tab(R.id.navigation_mine)
        app.awaitText("代理规则")   // an agent's mine tab
        app.rule("代理特权", R.mipmap.ic_my_proxy_tip) { app.press("代理规则") }
        // executeCommand opens a screen from a bxm URI without any tap, so each rule page is
        // reached from its own home screen.
        CommandUtils.executeCommand("bxm://send_red")
        app.await("RedPacketHomeFragment")
        app.rule("红包规则", R.mipmap.ic_red_rule) { app.press("红包规则") }
        CommandUtils.executeCommand("bxm://sign")
        app.await("SignFragment")
        app.rule("签到规则", R.mipmap.ic_sign_rule) { app.press("签到规则") }
    }
}
