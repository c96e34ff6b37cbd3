/*
 * Gives Java callers a static FileUtils instance and shortcut functions. getRootPath and
 * getCachePath return the same directory, and deleteFile deletes recursively.
 */
package com.solvimex.mall.util

import android.content.Context
import java.io.File

/**
 * 文件工具类容器
 */
class FileUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = FileUtils

        /** Root of the app's .apk/.ads/.portrait/.image folders: the file cache path. */
        fun getRootPath(context: Context): String = FileUtils.getCachePath(context)
        fun getCachePath(context: Context): String = FileUtils.getCachePath(context)
        fun ensureFileOrDir(fileOrDir: File, isDir: Boolean = false) = FileUtils.ensureFileOrDir(fileOrDir, isDir)
        fun deleteFile(fileOrDir: File?): Boolean = FileUtils.deleteRecursively(fileOrDir)
    }
}
