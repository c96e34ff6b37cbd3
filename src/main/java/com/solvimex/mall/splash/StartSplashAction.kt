/*
 * Starts the fragment's countdown when invoked, same as ShowSplashAction.
 */
package com.solvimex.mall.splash

/**
 * 启动画面操作
 *
 * 启动倒计时
 */
class StartSplashAction(private val fragment: SplashFragment) : () -> Unit {
    override fun invoke() {
        fragment.countDown()
    }
}
