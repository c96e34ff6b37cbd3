/*
 * Starts the fragment's countdown when invoked, same as StartSplashAction.
 */
package com.solvimex.mall.splash

/**
 * 显示启动画面操作
 *
 * 开始倒计时
 */
class ShowSplashAction(private val fragment: SplashFragment) : () -> Unit {
    override fun invoke() {
        fragment.countDown()
    }
}
