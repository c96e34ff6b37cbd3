/*
 * An instance wrapper, reached through BuildFlags.flags, that forwards each call to the static
 * checks in BuildFlags.
 */
package com.solvimex.mall.cache

class BuildFlagsCompanion {
    fun isDebug(): Boolean {
        return BuildFlags.isDebug
    }

    fun isMarshmallowOrLater(): Boolean {
        return BuildFlags.isMarshmallowOrLater
    }
}
