package com.solvimex.mall

import com.bx.mall.R
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.cache2.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The agent tab (mobiles 136120xxxxx): its header and rank goods, becoming an agent, commission records, agent orders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AgentTest {
    @Test
    fun threeInvitesMakeAnAgentWhoSeesCommissionRecordsAndAgentOrders() {
        val uid = StandIn.server.createUser("13612000001", null)
        (2..3).forEach { StandIn.server.createUser("1361200000$it", uid) }
        OrderSteps.shopper("13612000002")
        OrderSteps.paidOrder("102")   // a disciple's paid order: a pending commission for the inviter
        val app = OrderSteps.shopper("13612000001")
        app.tab(R.id.navigation_proxy)
        // two invites of three: the header invites more
        app.awaitText("成功邀请 3 人成为永久代理，还差 1 人升级")
        assertTrue(app.texts().contains("纯棉四件套"))
        app.press("立即邀请")
        app.waitFor("InviteFriendFragment")
        StandIn.server.createUser("13612000004", uid)
        app.backKey()
        app.awaitText("成为代理")
        assertTrue(app.texts().containsAll(listOf("成功邀请 3 人成为永久代理，还差 0 人升级", "纯棉四件套")))
        app.press("成为代理")
        waitUntil { toast() == "恭喜您成为代理" }
        assertEquals("101", UserManager.user?.level)
        app.awaitText("佣金记录")
        assertTrue(app.texts().containsAll(listOf("8.00", "冻结佣金", "3", "徒弟总数", "纯棉四件套")))
        app.press("佣金记录")
        app.waitFor("CommissionRecordFragment")
        app.awaitText("+ 8.00")
        assertTrue(app.texts().containsAll(listOf("用户0002", "冻结中")))   // arrives when the disciple receives the goods
        app.backKey()
        app.press("代理订单")
        app.waitFor("OrderProxyListFragment")
        app.awaitText("待结算")
        assertTrue(app.texts().containsAll(listOf("用户0002", "8.00", "记忆棉枕头")))
    }
}
