/*
 * Holds the toast that ToastHelper last created, so the next one can cancel it.
 */
package com.solvimex.mall.util

import android.widget.Toast

class ToastCache {
    companion object {
        private var toast: Toast? = null
        fun getToast(): Toast? {
            return toast
        }
        fun setToast(toast: Toast?) {
            this.toast = toast
        }

        fun showToast(text: String) = ToastHelper.showToast(text)
    }
}
