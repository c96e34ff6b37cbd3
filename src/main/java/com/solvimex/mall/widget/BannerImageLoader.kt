/*
 * Banner image loader that takes the URL from a BannerBean item and loads it through Glide with
 * all four corners rounded, using the default image as placeholder and on error. It then widens
 * the ImageView's left, right and bottom padding to twice the shared padding value.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.widget.ImageView

import com.bx.mall.R
import com.bumptech.glide.Glide
import com.solvimex.mall.app.RoundedCornersTransformation
import com.solvimex.mall.entity.bean.BannerBean
import com.solvimex.mall.util.DisplayUtils
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Any item that is not a BannerBean yields a null URL.
        val url = (path as? BannerBean)?.imgUrl
        val transformation = RoundedCornersTransformation(context, padding * 1.0f).setRoundedCorners(topLeft = true, topRight = true, bottomLeft = true, bottomRight = true)

        Glide.with(context).load(url)
                .transform(transformation)
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .into(imageView)

        // Top padding is left as it is; the sides and bottom get double the corner value.
        imageView.setPadding(padding * 2, imageView.paddingTop, padding * 2, padding * 2)
    }

    companion object {
        private val padding = DisplayUtils.dpToPx(6)
    }
}
