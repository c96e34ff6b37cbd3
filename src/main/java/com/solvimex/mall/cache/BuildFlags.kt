/*
 * Provides static build and platform checks; isDebug reads a private constant, so it is always
 * false here, and isMarshmallowOrLater compares the running SDK level with API 23.
 */
package com.solvimex.mall.cache

import android.os.Build

class BuildFlags {
    companion object {
        /**
         * 默认是release
         */
        private val debugEnabled: Boolean = false

        @JvmField
        val flags = BuildFlagsCompanion()

        @JvmStatic
        val isDebug: Boolean
            get() {
                return debugEnabled
            }

        /**
         * The getter gets a different JVM name so it does not clash with the
         * isMarshmallowOrLater() function below.
         */
        @JvmStatic
        @get:JvmName("marshmallowOrLater")
        val isMarshmallowOrLater: Boolean
            get() {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

            }

        fun isMarshmallowOrLater(): Boolean = isMarshmallowOrLater
    }

}
