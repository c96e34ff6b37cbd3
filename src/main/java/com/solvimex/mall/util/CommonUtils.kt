package com.solvimex.mall.util

class CommonUtils {
    companion object {
        /**
         * Shared AppUtils instance this package uses for closeQuietly, getChannel and
         * startActivitySafely.
         */
        val helper: AppUtils = AppUtils.INSTANCE
    }
}
