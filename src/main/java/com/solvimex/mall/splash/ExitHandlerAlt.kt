/*
 * Same behaviour as ExitHandler: ignores the dialog and calls exitSplash on the fragment.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 退出处理器（备用）
 *
 * 对话框按钮回调，退出启动页
 */
class ExitHandlerAlt(private val fragment: SplashFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        fragment.exitSplash()
    }
}
