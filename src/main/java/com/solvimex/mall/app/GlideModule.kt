/*
 * Glide picks up this annotated AppGlideModule to set its disk cache. Images go to
 * CachePaths.getImageDir(), capped at 1024 * 1024 * 1024 bytes (1 GiB).
 */
package com.solvimex.mall.app

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.solvimex.mall.cache.CachePaths

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule(){
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // 设置磁盘缓存
        val maxSize = 1024 * 1024 * 1024L
        val file = DiskLruCacheFactory(CachePaths.getImageDir(), maxSize)
        builder.setDiskCache(file)
    }
}
