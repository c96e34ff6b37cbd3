/*
 * Picks the app's cache directory, makes sure files and directories exist, writes text to files
 * and deletes directory trees. Preferred storage is external, with the internal cache as the
 * fallback. Errors are logged through Logger and swallowed rather than thrown, so callers see only
 * the return value, or nothing at all.
 */
package com.solvimex.mall.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 文件工具类
 */
object FileUtils {

    /**
     * 判断sd卡是否可用
     */
    private val isSdCardMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * 获取文件缓存路径
     */
    fun getCachePath(context: Context): String {
        // External storage is tried first; if it is unmounted or anything here throws, the
        // internal cache directory is used.
        if (isSdCardMounted) {
            try {
                var externalCacheFile = context.externalCacheDir
                if (externalCacheFile == null) {
                    // A null externalCacheDir gets the conventional Android/data/<package>/cache
                    // path under the external storage root.
                    externalCacheFile = File(
                        Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.packageName + "/cache"
                    )
                }
                if (!externalCacheFile!!.exists()) {
                    externalCacheFile.mkdirs()
                }
                val externalCachePath = externalCacheFile.absolutePath
                // An empty path falls through to the internal cache below.
                if (!TextUtils.isEmpty(externalCachePath))
                    return externalCachePath
            } catch (t: Throwable) {
                Logger.logThrowable("FileUtils", t)
            }

        }
        // Reached when external storage is unavailable, fails or yields an empty path.
        return context.cacheDir.path
    }

    /**
     * 确保文件或文件夹存在，不存在则创建，目录的父目录也会被创建
     *
     * @param fileOrDir 文件或目录
     * @param isDir     目标fileOrDir是否为目录
     */
    fun ensureFileOrDir(fileOrDir: File, isDir: Boolean = false) {
        try {
            if (isDir) {
                // File.delete removes only empty directories, so a plain file in the way is
                // removed, but a non-empty directory stays.
                if (!fileOrDir.isDirectory) {
                    fileOrDir.delete()
                }
                if (!fileOrDir.exists()) {
                    fileOrDir.mkdirs()
                }
            } else {
                // Likewise, a non-empty directory at a file path survives this delete, exists()
                // stays true and no file is created.
                if (fileOrDir.isDirectory) {
                    fileOrDir.delete()
                }
                if (!fileOrDir.exists()) {
                    val dir = fileOrDir.parentFile
                    if (!dir!!.exists()) {
                        dir.mkdirs()
                    }
                    // Parents are created first, because createNewFile throws when the parent
                    // directory is missing.
                    fileOrDir.createNewFile()
                }
            }
        } catch (t: Throwable) {
            Logger.logThrowable("FileUtils", t)
        }

    }

    /**
     * 写内容到文件
     */
    fun writeFile(filePath: String, content: String, isAppend: Boolean = false) {
        writeToFile(File(filePath), content, isAppend)
    }


    /**
     * Creates the file and its parents first, then writes the content as UTF-8, either appending
     * or replacing it. Failures are only logged, so the caller cannot tell whether the write
     * happened.
     */
    fun writeToFile(file: File, content: String, isAppend: Boolean) {
        var fos: FileOutputStream? = null
        try {
            ensureFileOrDir(file)
            fos = FileOutputStream(file, isAppend)
            fos.write(content.toByteArray())
        } catch (t: Throwable) {
            Logger.logThrowable("FileUtils", t)
        } finally {
            // Runs even when opening failed, in which case fos is still null.
            CommonUtils.helper.closeQuietly(fos)
        }
    }

    /**
     * 递归删除
     */
    fun deleteRecursively(fileOrDir: File?): Boolean {
        // Returns false for null, for a path that does not exist, or on any exception.
        try {
            if (fileOrDir != null && fileOrDir.isFile) {
                return fileOrDir.delete()
            } else if (fileOrDir != null && fileOrDir.isDirectory) {
                val childFile = fileOrDir.listFiles()
                if (childFile == null || childFile.isEmpty()) {
                    return fileOrDir.delete()
                }
                // Children go first so the directory is empty by the time it is deleted. Their
                // results are ignored, and any child that survives makes the final delete return
                // false.
                for (f in childFile) {
                    deleteRecursively(f)
                }
                return fileOrDir.delete()
            }
        } catch (t: Throwable) {
            Logger.logThrowable("FileUtils", t)
        }

        return false
    }
}
