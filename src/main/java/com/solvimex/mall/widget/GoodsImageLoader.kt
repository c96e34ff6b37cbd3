/*
 * Banner loader for GoodsImageBean items that starts a Glide load only when the item is such a
 * bean and its URL is non-empty. Otherwise the ImageView is not touched and keeps whatever it
 * showed before, which matters when views are reused.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bx.mall.R
import com.bumptech.glide.Glide
import com.solvimex.mall.entity.bean.GoodsImageBean
import com.youth.banner.loader.ImageLoader

class GoodsImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        val bean = path as? GoodsImageBean
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.imgUrl))
                Glide.with(context)
                        .load(bean.imgUrl)
                        .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default)
                        .into(imageView)
        }
    }
}
