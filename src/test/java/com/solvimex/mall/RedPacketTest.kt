package com.solvimex.mall

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.TextView
import android.widget.ImageView
import androidx.test.platform.app.InstrumentationRegistry
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.account.fragment.DiscipleListFragment
import com.solvimex.mall.account.fragment.SendRedPacketListFragment
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.request.DiscipleInviteRequest
import com.solvimex.mall.entity.request.MyRedPacketListRequest
import com.solvimex.mall.entity.request.RedPacketAllListRequest
import com.solvimex.mall.entity.response.DiscipleInviteResponse
import com.solvimex.mall.entity.response.RedPacketAllListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Red packets and disciples (mobiles 136120xxxxx): home, my packets, one packet, send lists, disciples, the wake sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class RedPacketTest {
    /** Texts of the screen on top (the screens below stay shown under it). */
    private fun MainActivity.screenTexts() = shownTexts(screen.requireView())

    /**
     * The catch assumes waitUntil throws IllegalStateException on timeout; it rethrows an
     * AssertionError that lists the texts actually shown.
     */
    private fun MainActivity.awaitScreenText(text: String) =
        try { waitUntil { text in screenTexts() } } catch (e: IllegalStateException) { throw AssertionError("no \"$text\" in ${screenTexts()}") }

    /** Started as [mobile], whose two disciples are new, on the red-packet home ("发红包" of the mine tab). */
    private fun redPacketHome(mobile: String): MainActivity {
        // A null inviter makes this the top user; its uid becomes the inviter of the next two
        // users.
        val uid = StandIn.server.createUser(mobile, null)
        (1..2).forEach { StandIn.server.createUser(mobile.dropLast(1) + (it + 4), uid) }
        val app = OrderSteps.shopper(mobile)   // a new user: the new-user packets (￥10 and ￥20) pop up
        app.tab(R.id.navigation_mine)
        app.press("发红包")
        app.waitFor("RedPacketHomeFragment")
        return app
    }

    @Test
    fun homeMyPacketsWithTotalsOnePacketAndSendLists() {
        val mobile = "13612000101"
        val app = redPacketHome(mobile)
        // 30.00 is the sum of the ￥10 and ￥20 new-user packets, and 2 is their count.
        app.awaitScreenText("30.00")
        assertTrue(app.screenTexts().containsAll(listOf("红包金额(元)", "2", "红包个数")))

        app.click(R.id.tv_my_red_packet)
        app.waitFor("RedPacketListFragment")
        app.awaitScreenText("￥20.0")
        assertTrue(app.screenTexts().containsAll(listOf("红包总额", "30.00", "红包个数 ", "2", "￥10.0", "满59.0元可用", "全场通用", "仅限居家类商品类")))
        app.backKey()

        // send lists: packets one can send, and those sent (a wake packet sent to a disciple)
        val sent = ask(DiscipleInviteRequest(), DiscipleInviteResponse::class.java).data!!
        app.waitFor("RedPacketHomeFragment")
        app.click(R.id.tv_send)
        app.waitFor("RedPacketFragment")
        // page(type) picks the child fragment whose key_type argument equals type; here type 1
        // holds the packets one can send and type 2 those already sent.
        fun page(type: Int) = app.screen.childFragmentManager.fragments.filterIsInstance<SendRedPacketListFragment>()
            .first { it.requireArguments().getInt("key_type") == type }.requireView()
        waitUntil { "仅限「纯棉四件套」" in shownTexts(page(1)) }
        assertTrue(shownTexts(page(1)).containsAll(listOf("￥15.0", "￥5.0", "满30.0元可用")))
        app.press("发红包", page(1))   // the first one's link, shared from the sheet
        OrderSteps.tapDialogText("分享链接")
        OrderSteps.tapDialogText("复制链接")
        // The first packet's id is taken from the same list API; the copied link must carry it
        // together with the user's uid.
        val first = ask(RedPacketAllListRequest(1), RedPacketAllListResponse::class.java).data!![0].redId
        assertEquals(PrefixUrlStore.prefixUrl!!.shareUrl + "assets/H5/html/sendRed.html?rid=$first&uid=" + UserManager.getUid(),
            app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        app.on<TabLayout>(R.id.tl_tab).getTabAt(1)!!.select()
        waitUntil { "提醒使用" in shownTexts(page(2)) }
        assertTrue(shownTexts(page(2)).containsAll(listOf("￥" + sent.money.toDouble(), "满49.0元可用")))

        // one packet: the link of its message opens my packets with its detail
        val packet = ask(MyRedPacketListRequest(), RedPacketAllListResponse::class.java).data!!.first { it.money == 20.0 }
        // The link arrives as a new intent to the activity that is already running, just as
        // tapping it in a message would deliver it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app, Intent(Intent.ACTION_VIEW, Uri.parse("bxm://mall/red/$mobile/${packet.uredId}")))
        app.waitFor("RedPacketListFragment")
        app.awaitText("恭喜您获得20.0元红包")
        assertTrue(StartSteps.dialogTexts().contains("20.0元"))
    }

    @Test
    fun disciplesInTwoTabsAndTheWakeSheetsLinkAndPoster() {
        val app = redPacketHome("13612000201")
        app.click(R.id.tv_my_disciple)
        app.waitFor("MyStudentFragment")
        fun page(type: Int) = app.screen.childFragmentManager.fragments.filterIsInstance<DiscipleListFragment>()
            .first { it.requireArguments().getInt("key_type") == type }.requireView()
        // tab 0 (searchType 2): disciples asleep, none yet; tab 1 (searchType 1): all of them
        val tabs = app.on<TabLayout>(R.id.tl_tab)
        // Tab 0 is the sleeping disciples and tab 1 all disciples, in that order.
        assertEquals(listOf("沉睡徒弟", "全部徒弟"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Both disciples are listed under names built from the last four digits of their mobiles
        // (0205, 0206).
        waitUntil { "用户0205" in shownTexts(page(1)) }
        assertTrue(shownTexts(page(1)).containsAll(listOf("用户0206", "已购买商品0件", "赚取佣金￥0.00元")))
        // The sleeping page is empty because both disciples are new.
        waitUntil { "您目前还没有徒弟" in shownTexts(page(2)) }

        // the wake sheet: a packet reserved for a disciple, shared as a link or a poster
        app.press("唤醒徒弟", page(2))
        OrderSteps.tapDialogText("分享链接")
        OrderSteps.tapDialogText("复制链接")
        assertEquals("链接复制成功。", toast())
        val link = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        val url = PrefixUrlStore.prefixUrl!!.shareUrl + "assets/H5/html/sendRed.html?rid="
        // The rid differs with each wake, so only the prefix and the uid suffix are checked.
        assertTrue(link, link.startsWith(url) && link.endsWith("&uid=" + UserManager.getUid()))

        app.press("唤醒徒弟", page(2))
        OrderSteps.tapDialogText("分享图片")
        app.waitFor("ShareWakeImageFragment")
        assertEquals(UserManager.user!!.username + "给你发了一个红包", app.on<TextView>(R.id.tv_name).text.toString())
        // 8.00 is the amount of the packet reserved for the wake poster.
        assertEquals("8.00", app.on<TextView>(R.id.tv_money).text.toString())
        val code = app.on<ImageView>(R.id.iv_code)
        waitUntil { code.drawable != null }
        val wake = qrText((code.drawable as BitmapDrawable).bitmap)
        assertTrue(wake, wake.startsWith(url) && wake != link)   // each wake reserves a packet of its own
    }

    /** The text of the QR code in [bitmap]. */
    private fun qrText(bitmap: Bitmap): String {
        // The pixels are copied row by row with stride equal to the width into an RGB luminance
        // source; HybridBinarizer thresholds them, and the reader throws, failing the test, if no
        // QR code is found.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}
