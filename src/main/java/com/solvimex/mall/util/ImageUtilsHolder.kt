/*
 * Exposes ImageUtils through a static INSTANCE field plus saveImage and saveBitmapToAlbum
 * shortcuts that delegate unchanged.
 */
package com.solvimex.mall.util

import android.graphics.Bitmap

/**
 * 图片工具类容器
 */
class ImageUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = ImageUtils

        fun saveImage(imageUrl: String) = ImageUtils.saveImageFromUrl(imageUrl)
        fun saveBitmapToAlbum(bitmap: Bitmap) = ImageUtils.saveBitmapToAlbum(bitmap)
    }
}
