/*
 * Shared entry point that opens the main activity when a push arrives.
 */
package com.solvimex.mall.ad

object LauncherHolder {
    @JvmField
    val launcherCompanion = LauncherHelper()

    fun handlePush() = launcherCompanion.launchMainActivity()
}
