/*
 * Deletes the app's cache directory, located by FileUtilsHolder for App.instance. clearCache is
 * synchronized on the companion, so two clears never run at once, and any exception is swallowed.
 */
package com.solvimex.mall.cache2

import com.solvimex.mall.app.App
import com.solvimex.mall.util.FileUtilsHolder
import java.io.File

class CacheCleaner {
    companion object {
        fun clear() = clearCache()

        @Synchronized
        fun clearCache() {
            try {
                val cachePath = FileUtilsHolder.getCachePath(App.instance)
                val file = File(cachePath)
                FileUtilsHolder.deleteFile(file)
            } catch (e: Exception) {
            }
        }
    }
}
