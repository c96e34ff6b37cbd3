/*
 * Base dialog fragment that removes the title, gives the window a transparent background and sizes
 * it in onStart, with width and height overridable by subclasses. showSafely shows it under the
 * fixed tag dialog. Subclasses can also show or hide the loading indicator of a hosting
 * MainActivity.
 */
package com.solvimex.mall.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bx.mall.R
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.LogUtils

/**
 * Activity已经finish时不显示；显示时抛出异常则延迟500ms后重试
 */
open class SafeDialogFragment : DialogFragment() {

    // The title feature must be requested before the dialog gets its content, which the fragment
    // library sets before onViewCreated.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    open override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    open override fun onStart() {
        super.onStart()
        // The size is applied in onStart, on the dialog's existing window; subclasses change it
        // through the two getters below.
        dialog?.window?.setLayout(getDialogWidth(), getDialogHeight())
    }

    /**
     * Screen width minus 80 dp. For example, a 1080-pixel screen where dp2px(80) returns 240 gives
     * a width of 840.
     */
    protected open fun getDialogWidth() =
            DisplayUtilsHolder.getScreenWidth() - DisplayUtilsHolder.dp2px(80)

    protected open fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    open override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showSafely(context: Context) {
        // Each retry repeats this check, so retries stop once the activity is finishing; until
        // then a failing show is retried every 500 ms.
        if (context !is FragmentActivity || context.isFinishing) {
            return
        }
        try {
            super.show(context.supportFragmentManager, "dialog")
        } catch (ex: Throwable) {
            LogUtils.logThrowable(this@SafeDialogFragment::class.java.simpleName, ex)
            CommonUtils.runOnUI(500, {
                showSafely(context)
            })
        }
    }

    // 显示/关闭MainActivity中的loading
    protected open fun hideActivityLoading() {
        // Does nothing when the host is not a MainActivity, including when the fragment has no
        // activity.
        if (activity is MainActivity) {
            (activity as MainActivity).hideLoading()
        }
    }

    protected open fun showActivityLoading() {
        if (activity is MainActivity) {
            (activity as MainActivity).showLoading()
        }
    }
}
