/*
 * Builds the invite poster by inflating a layout with the current user's portrait and a QR code
 * view. The code image is handed to the ShareImageFragment base class to fill. create stores the
 * URL under key_url. getShareUrl reads it back when the base class encodes the code on the IO
 * thread, and returns a fixed literal string when the argument is absent.
 */
package com.solvimex.mall.share.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bx.mall.R
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.AppSession

class InviteImageFragment : ShareImageFragment() {
    private lateinit var rootView2: View
    private lateinit var codeImage: ImageView

    companion object InviteImageFactory {
        fun create(url: String) = InviteImageFragment().apply {
            val args = Bundle().apply {
                putString("key_url", url)
            }
            arguments = args
        }
    }

    override fun getCodeSizeDp() = 133

    override fun createView(): View {
        rootView2 = View.inflate(activity, R.layout.fragment_invite_image, null)
        rootView2?.findViewById<ImageView>(R.id.iv_portrait)?.loadImage(AppSession.currentUser?.faceUrl, R.mipmap.ic_default_portrait, true)
        codeImage = rootView2.findViewById(R.id.iv_code)
        return rootView2
    }

    /**
     * Overrides the base default so no logo bitmap is passed to CodeUtils.encode.
     */
    override fun createCodeLogo(): Bitmap? {
        return null
    }

    override fun getCodeImage(): ImageView = codeImage

    override fun getShareUrl(): String {
        return arguments?.getString("key_url") ?: "啥也没有啊~"
    }
}
