/*
 * Closes the share dialog it was given whenever the view is tapped.
 */
package com.solvimex.mall.share

import android.view.View

/**
 * 取消点击监听器
 *
 * 处理分享弹窗的取消操作
 * 关闭分享弹窗
 */
class CancelClickListener(
    private val dialog: ShareDialogFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
