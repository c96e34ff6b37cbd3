/*
 * Copies the share link to the clipboard, shows a toast, then closes the dialog.
 */
package com.solvimex.mall.share

import android.view.View
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ToastHelper

/**
 * 复制链接点击监听器
 *
 * 处理"复制链接"按钮的点击事件
 * 将分享链接复制到系统剪贴板
 */
class CopyLinkListener(
    private val dialog: ShareDialogFragment,
    private val link: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When the dialog has no context, onClick returns here, so no toast shows and the dialog
        // stays open.
        CommonUtils.helper.copyToClipboard(dialog.context ?: return, link)
        ToastHelper.showToast("链接复制成功。")
        dialog.dismiss()
    }
}
