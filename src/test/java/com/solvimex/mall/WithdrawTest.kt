package com.solvimex.mall

import android.graphics.Bitmap
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.lastDialog
import com.solvimex.mall.OrderSteps.order
import com.solvimex.mall.OrderSteps.pickPhoto
import com.solvimex.mall.OrderSteps.receivedOrder
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tapDialogText
import com.solvimex.mall.OrderSteps.waybill
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.request.IdentifyVerifyFileRequest
import com.solvimex.mall.entity.request.OrderConfirmReceiveRequest
import com.solvimex.mall.entity.request.WithdrawalRequest
import com.solvimex.mall.entity.response.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Withdrawing the cash-back: identity verification first, the Alipay account, the records and a record's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class WithdrawTest {
    /**
     * Raised before each use, so the first ID number ends its body with 611, the next with 612.
     */
    companion object { private var ids = 610 }

    /** From the mine tab of a level-0 user: the cash-back home. */
    private fun MainActivity.cashBackHome() {
        tab(R.id.navigation_mine)
        click(R.id.iv_mine_assets_bg)
        waitFor("CashBackHomeFragment")
    }

    /** A valid 18-character ID number not used before in this JVM (born 1990-01-01, its check character computed). */
    private fun idNumber(): String {
        // The body is 17 digits: a fixed prefix and then the three-digit counter.
        val body = "11010519900101" + "%03d".format(++ids)
        // Each digit at position k is weighted by 2^(17−k) mod 11, so the first digit's weight is
        // 131072 mod 11 = 7 and the last one's is 2^1 = 2.
        val sum = body.mapIndexed { k, c -> (c - '0') * ((1 shl (17 - k)) % 11) }.sum()
        // The weighted sum mod 11 picks the 18th character from this string.
        return body + "10X98765432"[sum % 11]
    }

    /**
     * When waitUntil times out, it throws IllegalStateException from check; this turns that into
     * an error naming the toast that was actually shown.
     */
    private fun awaitToast(text: String) = try { waitUntil { toast() == text } } catch (e: IllegalStateException) { error("toast: ${toast()}") }

    @Test
    fun anUnverifiedUserIsVerifiedFirstThenWithdrawsToTheChangedAlipayAccount() {
        val app = shopper(Assets.mobile())
        val oid = order("401", 11, "401d0")               // 11 × 199.00: 109.45 cash-back once received
        StandIn.server.setPaid(oid)
        StandIn.server.advanceTime(11 * 60_000L)
        ask(OrderConfirmReceiveRequest(waybill(oid).logisticsId!!), BaseResponse::class.java)
        app.cashBackHome()
        // The cash-back of 109.45 shows once the order counts as received.
        waitUntil { app.on<TextView>(R.id.tv_total_amount).text == "109.45" }
        app.tap("提现")
        app.waitFor("WithdrawalFragment")
        assertTrue(app.texts().containsAll(listOf("￥ 100", "￥ 150", "￥ 200", "￥ 250", "￥ 300", "￥ 350")))
        app.tap("立即提现")
        app.waitFor("IdentityVerifyFragment")
        app.enter(R.id.et_real_name, "张三")
        app.enter(R.id.et_alipay_account, "zhang@example.com")
        val id = idNumber()
        // Seventeen characters, one short, must be refused for its format before any photo is
        // asked for.
        app.enter(R.id.et_id_card, id.dropLast(1))
        app.tap("提交")
        assertEquals("请输入正确格式的身份证号", toast())
        app.enter(R.id.et_id_card, id)
        app.tap("提交")
        assertEquals("请上传身份证正面照片", toast())
        app.pickPhoto(app.on(R.id.iv_id_card_up))
        app.pickPhoto(app.on(R.id.iv_id_card_down))
        ShopSteps.settle(300)                              // the picked file reaches the screen
        app.tap("提交")
        awaitToast("认证成功")
        app.waitFor("WithdrawalFragment")
        assertTrue(UserManager.ca)

        app.tap("￥ 100")
        app.tap("立即提现")
        // The withdrawal sheet first shows the account that was entered during verification.
        waitUntil { lastDialog()?.findViewById<TextView>(R.id.tv_alipay_account)?.text == "zhang@example.com" }
        val sheet = lastDialog()!!
        tapDialogText("更换账号")
        // The change-account dialog becomes the last dialog, and sheet keeps the withdrawal sheet
        // so its account text can be checked after binding.
        waitUntil { lastDialog() != sheet }
        lastDialog()!!.findViewById<EditText>(R.id.et_alipay).setText("13611099999")
        tapDialogText("确定")
        awaitToast("绑定成功")
        assertEquals("13611099999", sheet.findViewById<TextView>(R.id.tv_alipay_account).text)
        val confirm = sheet.findViewById<TextView>(R.id.tv_confirm)
        confirm.performClick()
        assertFalse(confirm.isEnabled)                     // a second tap before the reply sends no second withdrawal
        awaitToast("提现成功")
        app.backKey()
        app.waitFor("CashBackHomeFragment")
        // 109.45 minus the 100 withdrawn leaves 9.45.
        waitUntil { app.on<TextView>(R.id.tv_total_amount).text == "9.45" }
    }

    @Test
    fun withdrawRecordsListTheWithdrawalsAndOpenTheirDetail() {
        val app = shopper(Assets.mobile())
        receivedOrder("102")                               // 3.45 cash-back
        // An 8×8 PNG in the cache directory serves as both ID card images.
        val png = File(app.cacheDir, "id.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Verifies the identity directly through the API, so this test skips the verification
        // screens.
        ask(IdentifyVerifyFileRequest().apply {
            caType = 1; realName = "李四"; cardNo = idNumber(); alipayAccount = "li@example.com"; ca_e_cardImgT = png; ca_e_cardImgF = png
        }, BaseResponse::class.java)
        ask(WithdrawalRequest(1, "1.00", 2, "li@example.com"), BaseResponse::class.java)
        // The first withdrawal of 1.00 is paid out before the second of 2.00, which stays under
        // review.
        StandIn.server.advanceTime(61 * 60_000L)          // paid out
        ask(WithdrawalRequest(1, "2.00", 2, "li@example.com"), BaseResponse::class.java)
        app.cashBackHome()
        // Selects the fourth tab, the withdrawal records.
        app.on<TabLayout>(R.id.tl_tab).getTabAt(3)!!.select()
        // Re-read on every call, it picks the child page that is visible and has a view, since the
        // list is looked up again on each poll.
        val list = { app.screen.childFragmentManager.fragments.first { it.isMenuVisible && it.view != null }.requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        // A holder at position 2 means the header and both records are bound.
        try { waitUntil { list().findViewHolderForAdapterPosition(2) != null } } catch (e: IllegalStateException) { error(shownTexts(list()).toString() + toast()) }
        // Position 1 holds the newest record, the 2.00 still under review.
        assertTrue(shownTexts(list().findViewHolderForAdapterPosition(1)!!.itemView).containsAll(listOf("2.00", "审核中")))
        val header = { shownTexts(list().findViewHolderForAdapterPosition(0)!!.itemView) }
        try { waitUntil { "1.00" in header() } } catch (e: IllegalStateException) { error("header: ${header()}") }   // the sum paid out
        val paid = list().findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue(shownTexts(paid).toString(), shownTexts(paid).containsAll(listOf("1.00", "提现成功")))
        // Opens the paid-out 1.00 record's detail.
        paid.performClick()
        app.waitFor("WithdrawDetailFragment")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("支付宝 (li@example.com)", "1.00元")))
    }
}
