/*
 * Opens the named preferences file through the application context and makes it PrefStore's
 * backing store. By default it opens "FX_Pref" in private mode.
 */
package com.solvimex.mall.util

import android.content.Context
import com.solvimex.mall.app.App

object SpFactory {

    fun openPrefs(context: Context = App.getInstance(), prefName: String = "FX_Pref", mode: Int = Context.MODE_PRIVATE): PrefStore {
        val sp = context.applicationContext.getSharedPreferences(prefName, mode)
        PrefStore.init(sp)
        return PrefStore.getInstance()
    }

}
