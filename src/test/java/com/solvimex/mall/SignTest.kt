package com.solvimex.mall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.activity.WeChatResActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Steps of the invite, sign-in and quick-share tests (mobiles 136130xxxxx). */
object SignSteps {
    private var next = 0
    fun mobile() = "136130%05d".format(++next)
}

/** Sign-in: the day's status, signing with its reward packet, the share bonus, the guess-you-like list. */
@RunWith(RobolectricTestRunner::class)
class SignTest {
    private fun MainActivity.signButton() = on<RecyclerView>(R.id.recycler_view).findViewById<android.widget.TextView>(R.id.tv_sign)

    /** Turns the first card of the sign dialog on top; its title then reads "恭喜您获得奖励". */
    private fun MainActivity.turnCard() {
        lastDialog!!.window!!.decorView.findViewById<View>(R.id.v_iv_01).performClick()
        awaitText("恭喜您获得奖励")
    }

    @Test
    fun signingGivesTheDaysPacketAndSharingTheBonusPacket() {
        val app = OrderSteps.shopper(SignSteps.mobile())
        app.tab(R.id.navigation_mine)
        app.click(R.id.tv_sign)
        app.await("SignFragment")
        app.awaitText("已连续签到0天")
        app.awaitText("男士休闲T恤")   // the guess-you-like goods below the header
        assertEquals("签到", app.signButton().text.toString())

        app.signButton().performClick()
        app.awaitText("签到成功")
        assertTrue(app.texts().contains("已连续签到1天"))
        app.turnCard()
        app.awaitText("已签到，分享再领红包")

        // the share: WeChat is not installed; its reply of a finished share then earns the bonus
        tapDialog("分享给好友")
        tapDialog("微信好友")
        assertEquals("您还没有安装微信", toast())
        Robolectric.buildActivity(WeChatResActivity::class.java).setup().get().onResp(SendMessageToWX.Resp().apply { errCode = 0 })
        app.awaitText("分享成功")
        app.turnCard()
        tapDialog("我知道了")
        waitUntil { app.signButton().text.toString() == "已签到" }
        assertFalse(app.signButton().isEnabled)

        app.tap("我的奖励")
        app.await("RedPacketListFragment")
        app.awaitText("满39.0元可用")   // the share packet (3 yuan), and the day's packet (2 yuan)
        assertTrue(app.texts().containsAll(listOf("￥3.0", "￥2.0", "满20.0元可用")))
    }
}
