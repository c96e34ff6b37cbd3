package com.solvimex.mall.util

/**
 * 文件工具类容器
 */
class FileUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = FileUtils()
    }
}
