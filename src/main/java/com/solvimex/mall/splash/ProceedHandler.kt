/*
 * Dialog button callback that ignores the dialog and calls the fragment's proceed.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 继续处理器
 *
 * 对话框按钮回调，继续启动流程
 */
class ProceedHandler(private val fragment: SplashFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        fragment.proceed()
    }
}
