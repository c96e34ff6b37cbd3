/*
 * Builds the app's cache file locations as strings, once, when the companion is first initialized;
 * the directories sit under the root path from FileUtilsHolder and end with a slash.
 */
package com.solvimex.mall.cache

import com.solvimex.mall.app.App
import com.solvimex.mall.util.FileUtilsHolder

class CachePaths {
    companion object {
        /**
         * This is read while the companion initializes, so the first access to CachePaths needs
         * App.getAppContext() to be ready.
         */
        private val cachePath: String = App.getAppContext().cacheDir.path!!
        private val rootDir: String = FileUtilsHolder.getRootPath(App.getAppContext())

        private val apkDir: String = "$rootDir/.apk/"
        private val adsDir: String = "$rootDir/.ads/"
        @JvmStatic
        val portraitDir: String = "$rootDir/.portrait/"
        private val imageDir: String = "$rootDir/.image/"
        /**
         * Unlike the directories, the user info file lives under the context's cache dir, not
         * under the root path.
         */
        private val userInfoFile: String = "$cachePath/.user/.info"

        @JvmStatic
        fun getApkDir(): String {
            return apkDir
        }

        @JvmStatic
        fun getImageDir(): String {
            return imageDir
        }

        @JvmStatic
        fun getUserInfoPath(): String {
            return userInfoFile
        }

    }
}
