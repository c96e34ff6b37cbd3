/*
 * A base dialog whose show() is skipped unless its context unwraps to an Activity that is not
 * finishing; if showing throws, the error is logged instead of rethrown.
 */
package com.solvimex.mall.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.ContextThemeWrapper
import com.solvimex.mall.util.LogUtils

abstract class BaseDialog(context: Context): Dialog(context) {

    override fun show() {
        try {
            val activity: Activity? = findActivity()
            if (activity == null || activity.isFinishing) {
                return
            }

            super.show()
        } catch (e: Throwable) {
            LogUtils.logThrowable(javaClass.simpleName, e)
        }
    }

    /**
     * Dialog wraps the given context in a ContextThemeWrapper, so one unwrap reaches the caller's
     * context; an application context or a further-wrapped context yields null, and show() then
     * does nothing.
     */
    private fun findActivity(): Activity? {
        var activity: Activity? = null
        val contextWrapper: ContextThemeWrapper? = context as? ContextThemeWrapper
        val context: Context? = contextWrapper?.baseContext
        if (context is Activity) {
            activity = context
        }
        return activity
    }

    override fun dismiss() {
        super.dismiss()
    }
}
