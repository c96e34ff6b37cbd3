/*
 * Stand-in for the outside logging library com.lib.log.Logger that App sets up; the library is
 * not in the tree nor served by a registry, so this keeps the members App calls and logs through
 * android.util.Log.
 */
package com.lib.log

import android.content.Context
import android.util.Log

object Logger {
    /** Whether messages are printed at all. */
    @JvmStatic
    var showTag: Boolean = false

    private var tag: String = "Logger"

    @JvmStatic
    fun init(context: Context) {
        tag = context.packageName
        if (showTag) Log.d(tag, "logger ready")
    }
}
