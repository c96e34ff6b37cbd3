/*
 * Base class for share-poster screens. Subclasses supply the poster view, the ImageView for its QR
 * code, the URL to encode and the code size in dp. initView adds the poster invisibly and encodes
 * the URL on the IO thread. It then sets the code image on the UI thread and, after 100 ms,
 * snapshots the poster into bitmap, hides the live view and shows the snapshot in iv_icon. The
 * tv_weixin, tv_moments and save buttons act on that bitmap, so they do nothing until the snapshot
 * exists. The bitmap is recycled in onDestroy.
 */
package com.solvimex.mall.share.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.ShareConfig
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.CodeUtils
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.ImageUtilsHolder

abstract class ShareImageFragment : BaseFragment() {
    private var bitmap: Bitmap? = null
    override fun initData() {
    }

    override fun getLayoutId() = R.layout.fragment_share_image

    override fun initView() {
        // INVISIBLE rather than GONE keeps the poster in layout, so it has a real size when
        // drawToBitmap runs later. A zero-sized view would make createBitmap throw.
        val view = createView().apply {
            visibility = View.INVISIBLE
        }
        // the poster is as wide as the screen, with a fixed height ratio
        val width = DisplayUtilsHolder.getScreenWidth()
        // For example, a 1080 px screen gives a 1080 × 1396 px poster, since 1080 × 1.2933333 =
        // 1396.8, truncated by toInt. topToTop = 0 pins the poster's top to the parent.
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_root).addView(view, ConstraintLayout.LayoutParams(
                width,
                (width * 1.2933333f).toInt()
        ).apply {
            topToTop = 0
        })
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_root).setOnClickListener {
            handleBackPress()
        }
        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            handleBackPress()
        }
        requireView().findViewById<TextView>(ViewIds.tv_weixin).setOnClickListener {
            // Sharing and then closing happens only once a snapshot exists. ShareConfig receives
            // true from tv_weixin and false from tv_moments.
            if (bitmap != null) {
                ShareConfig.shareImage(bitmap!!, true)
                handleBackPress()
            }
        }
        requireView().findViewById<TextView>(ViewIds.tv_moments).setOnClickListener {
            if (bitmap != null) {
                ShareConfig.shareImage(bitmap!!, false)
                handleBackPress()
            }
        }
        // Unlike the share buttons, saving leaves the screen open.
        requireView().findViewById<TextView>(ViewIds.tv_save_image).setOnClickListener {
            bitmap?.apply {
                ImageUtilsHolder.saveBitmapToAlbum(this)
            }
        }
        // build the QR code in the background, show it, then snapshot the poster shortly after
        CommonUtils.helper.runOnIO {
            // The subclass hooks run here off the main thread, and getShareUrl relies on state
            // that createView has already set.
            val codeSize = DisplayUtilsHolder.dp2px(getCodeSizeDp())
            val mipmap = createCodeLogo()
            val result = CodeUtils.encode(getShareUrl(), codeSize, codeSize, mipmap)
            CommonUtils.helper.runOnUI {
                // The fragment's view is null once it has been destroyed, so these checks skip the
                // work for a closed screen. The check is repeated because the view can go away
                // during the 100 ms delay.
                if (this@ShareImageFragment.view != null) {
                    getCodeImage().setImageBitmap(result)
                    CommonUtils.helper.runOnUIDelayed(100L) {
                        if (this@ShareImageFragment.view != null) {
                            // Here view is the local poster from initView, not the fragment's root
                            // view.
                            captureAndShow(view)
                        }
                    }
                }
            }
        }
    }

    /**
     * The default logo bitmap is passed to CodeUtils.encode; a subclass may return null for a code
     * without a logo.
     */
    protected open fun createCodeLogo(): Bitmap? {
        return ResourceCache.getBitmap(R.mipmap.ic_launcher)
    }

    /**
     * Recycles any earlier snapshot before replacing it, then swaps the live poster (set to GONE)
     * for the static image in iv_icon.
     */
    private fun captureAndShow(view: View) {
        if (bitmap != null && !bitmap!!.isRecycled)
            bitmap?.recycle()
        bitmap = view.drawToBitmap()
        requireView().findViewById<ImageView>(ViewIds.iv_icon).setImageBitmap(bitmap)
        view.visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.iv_icon).visibility = View.VISIBLE
    }


    abstract fun createView(): View

    abstract fun getCodeImage(): ImageView

    abstract fun getShareUrl(): String

    abstract fun getCodeSizeDp(): Int

    override fun onDestroy() {
        super.onDestroy()
        // Releases the snapshot's pixel memory when the fragment is destroyed.
        if (bitmap != null && bitmap?.isRecycled == false) {
            bitmap?.recycle()
        }
    }

    override fun isCacheable() = false
}

/**
 * Snapshot of a laid-out view, as core-ktx's View.drawToBitmap (core-ktx is not in the build).
 */
private fun View.drawToBitmap(): Bitmap {
    // The view must already be laid out, because a zero width or height makes createBitmap throw.
    // Translating by the scroll offset puts the visible scrolled area at the bitmap's origin.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).run {
        translate(-scrollX.toFloat(), -scrollY.toFloat())
        draw(this)
    }
    return bitmap
}
