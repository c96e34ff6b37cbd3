/*
 * Banner loader that loads a GoodsImageBean's image URL through Glide, showing the default image
 * as placeholder and on error. Items of any other type pass a null URL to Glide.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.widget.ImageView

import com.bx.mall.R
import com.bumptech.glide.Glide
import com.solvimex.mall.entity.bean.GoodsImageBean
import com.youth.banner.loader.ImageLoader

class GoodsBannerLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        val bean = path as? GoodsImageBean
        Glide.with(context).load(bean?.imgUrl)
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .into(imageView)

    }

}
