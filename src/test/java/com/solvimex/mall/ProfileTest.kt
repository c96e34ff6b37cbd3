package com.solvimex.mall

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.find
import com.solvimex.mall.cache2.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/** The profile screen: what it shows, the WeChat id and avatar upload, the bound mobile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    @Test
    fun profileShowsTheUserAndSavesWeChatIdAndCroppedAvatar() {
        val app = startOnMine()
        val user = UserManager.user!!
        app.click(R.id.iv_portrait)
        app.waitFor("UserInfoFragment")
        // The user info screen must show the cached user's name, uid and mobile, plus 男.
        assertTrue(app.texts().containsAll(listOf(user.username, user.uid, user.mobile, "男")))
        app.enter(R.id.et_wx_account, "wx_" + user.uid)
        // the avatar: album, then the crop screen
        app.click(R.id.iv_portrait)
        tapDialog("相册")
        val pick = shadowOf(app).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // The picked image is a real PNG on disk; its file Uri goes back as the data of the pick
        // result.
        photo.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        app.waitFor("ClipPictureFragment")
        app.click(R.id.edit_pic_sure_text)
        app.waitFor("UserInfoFragment")
        // The old face URL is read before saving, so the asserts can show that the save replaced
        // it.
        val oldFace = user.faceUrl
        app.touch(app.window.decorView.find("保存")!!)   // the title bar's right action, where the screen shows it
        waitUntil { toast() == "修改成功" }
        assertEquals("wx_" + user.uid, UserManager.user?.weChatId)
        val face = UserManager.user!!.faceUrl!!
        assertNotEquals(oldFace, face)
        val bytes = URL(face).readBytes()   // the stand-in serves the uploaded file: the cropped JPEG
        // 0xFF 0xD8 is the JPEG start-of-image marker; masking with 0xFF turns Kotlin's signed
        // bytes into 0..255. The upload is therefore JPEG even though the picked file was PNG.
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun boundMobileIsChangedWithACode() {
        val app = startOnMine()
        app.click(R.id.tv_username)
        app.waitFor("UserInfoFragment")
        app.click(R.id.tv_mobile)
        tapDialog("确定")
        app.waitFor("UpdateMobileFragment")
        val mobile = Account.mobile()
        app.type(R.id.et_phone, mobile)
        app.findViewById<View>(R.id.tv_get_code).performClick()
        waitUntil { StandIn.server.lastSmsCode(mobile) != null }
        app.type(R.id.et_code, StandIn.server.lastSmsCode(mobile))
        app.tap("确定")
        waitUntil { toast() == "修改成功！" }
        app.waitFor("UserInfoFragment")
        // The new mobile must appear both in the cached user and on the screen.
        assertEquals(mobile, UserManager.user?.mobile)
        assertTrue(app.texts().contains(mobile))
    }
}
