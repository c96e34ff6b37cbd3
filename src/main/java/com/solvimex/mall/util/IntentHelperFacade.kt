package com.solvimex.mall.util

import android.content.Context

/**
 * Static entry to one shared IntentHelper; true means the URL was dispatched here.
 */
class IntentHelperFacade {

    companion object {
        private val helper = IntentHelper()

        fun openUrl(context: Context, url: String): Boolean {
            return helper.handleUrl(context, url)
        }
    }
}
