/*
 * Dialog button callback that ignores the dialog and leaves the splash screen.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 拒绝处理器
 *
 * 对话框按钮回调，退出启动页
 */
class DeclineHandler(private val fragment: SplashFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        fragment.exitSplash()
    }
}
