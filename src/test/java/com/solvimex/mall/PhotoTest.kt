/*
 * Robolectric tests for taking a photo with the camera on the refund screen and for the
 * full-screen preview of a quick-share picture; the tall screen qualifier gives the RecyclerView
 * room to bind the rows the tests ask for. The camera test plays the device's part by hand. It
 * grants the permission request, writes a JPEG to the Uri named by the capture intent and returns
 * RESULT_OK, then checks that the adapter holds exactly that file. The preview test matches the
 * two image views by the URL tag each carries.
 */
package com.solvimex.mall

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.myOrders
import com.solvimex.mall.OrderSteps.paidOrder
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tab
import com.solvimex.mall.OrderSteps.tapDialogText
import com.solvimex.mall.adapter.OrderCommentAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File

/** The photo picker's camera and the full-screen image preview (mobiles 136160xxxxx). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class PhotoTest {
    @Test
    fun theCameraAsksItsPermissionThenHandsItsPhotoToTheAfterSaleSlot() {
        // The shadow reports external storage as mounted for the whole test, before the app
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = shopper("13616000001")
        paidOrder("102")
        app.myOrders("待发货")
        app.awaitText("退单/售后")
        app.press("退单/售后")
        app.await("RefundFragment")
        app.press("仅退款")
        val list = app.top!!.requireView().findViewById<RecyclerView>(R.id.rv_content)
        // Position 2 is the row whose iv_icon opens the picker; waiting for its view holder covers
        // the list's asynchronous load and layout.
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_icon).performClick()
        tapDialogText("拍照")
        // the device asks for the camera and the user allows it
        val asked = shadowOf(app).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        // Robolectric records the permission request as lastRequestedPermission and also as a
        // started activity with ACTION_REQUEST_PERMISSIONS; popping that activity here means the
        // next pop is the camera.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivityForResult.intent.action)
        shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
        // Granting on the application shadow first keeps checkSelfPermission in step with the
        // result passed to onRequestPermissionsResult.
        app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(app).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertNull(shadowOf(app).nextStartedActivityForResult)   // one camera, not two
        // the camera writes its photo where the intent says, then answers OK
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // EXTRA_OUTPUT is where the app asked the camera to write, so the test writes there
        // through the content resolver, as a camera would.
        app.contentResolver.openOutputStream(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(jpeg) }
        shadowOf(app).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The adapter's count reaching 4 marks the photo as added after the async handling of the
        // result.
        waitUntil { list.adapter!!.itemCount == 4 }
        val photo = (list.adapter as OrderCommentAdapter).getImageUris().single()
        // single() requires exactly one image Uri, and that file's bytes must equal the JPEG
        // written above.
        assertArrayEquals(jpeg, File(photo.path!!).readBytes())
    }

    @Test
    fun aQuickSharePictureOpensFullScreenAndBackClosesIt() {
        val app = shopper("13616000002")
        app.tab(R.id.navigation_home)
        app.press("快转")
        app.awaitText("换季床品推荐")
        // The screen on top before the tap is kept so the test can check that back returns to it.
        val posts = app.screenOnTop()
        val picture = app.top!!.requireView().findViewById<ImageView>(R.id.iv_image01)
        // The URL tag set on the picture identifies it; the preview's image view must carry the
        // same tag.
        val url = picture.getTag(R.id.image_url_tag_id) as String
        picture.performClick()
        app.await("ImagePreviewFragment")
        val shown = app.top!!.requireView().findViewById<ImageView>(R.id.ziv)
        assertEquals(url, shown.getTag(R.id.image_url_tag_id))
        waitUntil { shown.drawable != null }   // the picture itself
        app.backKey()
        app.await(posts!!)
    }
}
