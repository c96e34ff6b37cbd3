package com.solvimex.mall

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.widget.ImageView
import com.bx.mall.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Invite friends: the QR code of the invite link, the poster, the shared link, both saved to the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InviteTest {
    @Test
    fun inviteQrPosterAndLinkCarryTheUsersInviteUrl() {
        val app = OrderSteps.shopper(SignSteps.mobile())
        app.tab(R.id.navigation_mine)
        app.click(R.id.tv_invite)
        app.await("InviteFriendFragment")
        val url = PrefixUrlStore.prefixUrl!!.shareUrl + "assets/H5/html/invite.html?uid=" + UserManager.getUid()
        val code = app.on<ImageView>(R.id.iv_code)
        waitUntil { code.drawable != null }
        assertEquals(url, qrText((code.drawable as BitmapDrawable).bitmap))

        // a long press saves the QR code to the album
        code.performLongClick()
        assertEquals("图片已保存到相册", toast())
        assertEquals(url, qrText(albumImages().last()))

        // the link: copied from the share sheet; WeChat is not installed here
        app.tap("邀请链接")
        tapDialog("微信好友")
        assertEquals("您还没有安装微信", toast())
        app.tap("邀请链接")
        tapDialog("复制链接")
        assertEquals("链接复制成功。", toast())
        assertEquals(url, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // the poster: its snapshot holds the QR code; saved to the album
        app.tap("邀请图片")
        app.await("InviteImageFragment")
        waitUntil { app.on<ImageView>(R.id.iv_icon).isShown }
        val saved = albumImages().size
        app.tap("保存图片")
        assertEquals(saved + 1, albumImages().size)
        assertEquals(url, qrText(albumImages().last()))
    }

    private fun albumImages(): List<Bitmap> =
        File(Environment.getExternalStorageDirectory(), "DCIM").walk().filter { it.isFile }.sortedBy { it.name }
            .map { BitmapFactory.decodeFile(it.path) }.toList()

    /** The text of the QR code in [bitmap]. */
    private fun qrText(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
