/*
 * Shows long toasts from a string or a resource id, whose text comes from ResourceCache. Before a
 * new toast is made, the previous one held in ToastCache is cancelled, so only the newest stays on
 * screen. Toasts use the application context, so they are not tied to any activity.
 */
package com.solvimex.mall.util

import android.annotation.SuppressLint
import android.widget.Toast
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache

object ToastHelper {

    /**
     * Both show overloads use the default LENGTH_LONG duration.
     */
    fun show(resId: Int) = showToast(resId)

    fun show(text: String) = showToast(text)

    fun showToast(resId: Int, duration: Int = Toast.LENGTH_LONG) {
        makeToast(resId, duration).show()
    }

    fun showToast(text: String, duration: Int = Toast.LENGTH_LONG) {
        makeToast(text, duration).show()
    }

    private fun makeToast(resId: Int, duration: Int): Toast {
        return makeToast(ResourceCache.getText(resId).toString(), duration)
    }

    @SuppressLint("ShowToast")
    private fun makeToast(text: String, duration: Int): Toast {

        if (ToastCache.getToast() == null) {
            ToastCache.setToast(Toast.makeText(App.getInstance(), text, duration))
        } else {
            var lastShow = ToastCache.getToast()
            lastShow?.cancel()

            ToastCache.setToast(Toast.makeText(App.getInstance(), text, duration))
        }
        return ToastCache.getToast()!!
    }

}
