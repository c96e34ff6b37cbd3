/*
 * Runs from the retry button of InitErrorHandler's failure dialog and requests the prefix URL
 * again.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 重试处理器
 *
 * 当初始化失败后，用户点击重试按钮时调用
 * 重新请求API前缀URL
 */
class RetryHandler(private val fragment: SplashFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        fragment.requestPrefixUrl()
    }
}
