package com.solvimex.mall.util

/**
 * 图片工具类容器
 */
class ImageUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = ImageUtils()
    }
}
