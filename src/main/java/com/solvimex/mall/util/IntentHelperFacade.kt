/*
 * Static entry points that forward URL handling and URI-to-path lookups to one shared
 * IntentHelper; openUrl is also static for Java callers.
 */
package com.solvimex.mall.util

import android.content.Context
import android.net.Uri

class IntentHelperFacade {

    companion object {
        private val helper = IntentHelper()

        @JvmStatic
        fun openUrl(context: Context, url: String): Boolean {
            return helper.handleUrl(context, url)
        }

        fun toPath(uri: Uri?): String = helper.getPathFromUri(uri)
        fun getPathFromUri(uri: Uri?): String = helper.getPathFromUri(uri)
    }
}
