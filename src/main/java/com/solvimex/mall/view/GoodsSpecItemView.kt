/*
 * Shows one spec value as an optional icon plus a name, on a selector background. Disabling the
 * view swaps the icon for a grayscale copy, and enabling it again restores the color bitmap; both
 * bitmaps are cached in the view. When the icon finishes loading while the view is already
 * disabled, ImageLoadListener draws the gray copy itself. So the gray state holds whether the load
 * or setEnabled(false) happens first.
 */
package com.solvimex.mall.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.mall.R
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.GoodsSpecValueBean
import com.solvimex.mall.util.DisplayUtils
import com.solvimex.mall.util.ImageUtils

/**
 * 商品规格单个条目View
 */
class GoodsSpecItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var icon: ImageView? = null
    private var nameText: TextView? = null
    private var spec: GoodsSpecValueBean? = null

    /**
     * Cached from the icon's drawable the first time it is grayed, or from a load that completes
     * while disabled; later graying reuses both bitmaps.
     */
    private var colorBitmap: Bitmap? = null
    private var grayBitmap: Bitmap? = null

    init {
        orientation = LinearLayoutCompat.HORIZONTAL
        val view = inflate(context, R.layout.view_goods_spec_item, this)
        icon = view.findViewById<ImageView>(R.id.iv_icon)
        nameText = view.findViewById<TextView>(R.id.tv_text)
        minimumWidth = DisplayUtils.dp2px(60)
        minimumHeight = DisplayUtils.dp2px(34)
        setGravity(Gravity.CENTER)
        setBackgroundResource(R.drawable.bg_spec_selector)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun getSpec() = spec

    fun setSpec(e: GoodsSpecValueBean?) {
        icon?.let {
            // An empty or null imgUrl hides the icon; otherwise the image starts loading and the
            // icon is shown.
            it.visibility = if (!TextUtils.isEmpty(e?.imgUrl)) {
                icon?.loadImage(e?.imgUrl, requestListener = ImageLoadListener(this))
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        nameText?.text = e?.specName

        spec = e
    }

    override fun setEnabled(enabled: Boolean) {
        val oldValue = isEnabled
        super.setEnabled(enabled)
        // Only real state changes swap the icon: true to false grays it, false to true restores
        // color, and setting the same value again does nothing.
        if (!enabled && oldValue) {//置灰
            applyGrayIcon()
        } else if (enabled && !oldValue) {
            applyColorIcon()
        }
    }

    private fun applyGrayIcon() {
        // The gray copy is built once and then reused on later disable calls.
        if (grayBitmap == null) {
            if (colorBitmap == null) {
                colorBitmap = (icon?.drawable as? BitmapDrawable)?.bitmap
            }
            colorBitmap?.let {
                grayBitmap = ImageUtils.toGrayscale(it)
            }
        }
        icon?.setImageBitmap(grayBitmap)
    }

    private fun applyColorIcon() {
        colorBitmap?.let { icon?.setImageBitmap(it) }
    }


    private class ImageLoadListener(val owner: GoodsSpecItemView) : RequestListener<Drawable> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // Returning true stops Glide from setting the loaded drawable, so the gray bitmap set
            // here stays; returning false lets Glide show the color image.
            if (!owner.isEnabled) {
                //置灰
                owner.colorBitmap = (resource as? BitmapDrawable)?.bitmap
                owner.colorBitmap?.let {
                    owner.grayBitmap = ImageUtils.toGrayscale(it)
                    owner.icon?.setImageBitmap(owner.grayBitmap)
                }
                return true
            }
            return false
        }


    }
}
