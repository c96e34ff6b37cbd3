/*
 * Dialog button callback that ignores the dialog and asks the fragment to request the prefix URL.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 下一步处理器
 *
 * 对话框按钮回调
 * 重新请求API前缀URL
 */
class NextStepHandler(private val fragment: SplashFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        fragment.requestPrefixUrl()
    }
}
