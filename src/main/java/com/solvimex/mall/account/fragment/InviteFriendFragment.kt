/*
 * Shows the invite page for the URL from WebUrlHolder.inviteUrl(). It builds a QR code for that
 * URL on a background thread and shows it in iv_code. The same URL backs three actions: opening an
 * invite-image page, sharing it as a link through the share dialog, and long-pressing the code to
 * save it to the album. The URL is read once in initView and captured by every handler.
 */
package com.solvimex.mall.account.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.share.image.InviteImageFragment
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.util.AppUtils
import com.solvimex.mall.util.CodeUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.ImageUtils
import com.solvimex.mall.view.NavigationBar

class InviteFriendFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_friend
    }

    override fun initData() {
        setupNavigationBar(view!!.findViewById(ViewIds.navigation_bar))
    }

    override fun initView() {
        view!!.findViewById<NavigationBar>(ViewIds.navigation_bar).setTitleRes(R.string.invite_friend)
        val url = WebUrlHolder.inviteUrl()
        // The QR code is built off the main thread and then shown on it
        AppUtils.runOnIO {
            // The code is 133 dp square, converted to pixels for the current screen.
            val size: Int = DisplayUtilsHolder.dpToPx(133)
            val qrCode = CodeUtils.createQrCode(url, size, size, null)
            AppUtils.runOnUI {
                // view? skips the update when the view is gone by the time the background work
                // finishes.
                view?.findViewById<ImageView>(ViewIds.iv_code)?.setImageBitmap(qrCode)
            }
        }
        view!!.findViewById<TextView>(ViewIds.tv_image).setOnClickListener {
            addFragment(InviteImageFragment.create(url))
        }
        view!!.findViewById<TextView>(ViewIds.tv_link).setOnClickListener {
            ShareDialogFragment.shareResources(url, R.string.share_title_invite, R.string.share_content_invite)
        }
        // Saves whatever the image view currently draws, at its laid-out size, rather than the
        // qrCode bitmap itself. Returning true consumes the long press.
        view!!.findViewById<ImageView>(ViewIds.iv_code).setOnLongClickListener {
            val drawable = view!!.findViewById<ImageView>(ViewIds.iv_code)
            ImageUtils.saveBitmapToAlbum(drawable.drawToBitmap())
            true
        }
    }
}

// Draws the view into a new bitmap, as core-ktx's View.drawToBitmap does (core-ktx is not built).
private fun View.drawToBitmap(): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
