/*
 * Runs from the exit button of InitErrorHandler's failure dialog and leaves the splash screen.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 退出处理器
 *
 * 当初始化失败后，用户点击退出按钮时调用
 * 退出启动页
 */
class ExitHandler(private val fragment: SplashFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        fragment.exitSplash()
    }
}
