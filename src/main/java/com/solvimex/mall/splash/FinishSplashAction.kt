/*
 * Sets the jump-to-main flag before calling exitSplash, so the exit already sees the flag set.
 */
package com.solvimex.mall.splash

/**
 * 完成启动画操作
 *
 * 设置跳转主页标记并退出启动页
 */
class FinishSplashAction(private val fragment: SplashFragment) : () -> Unit {
    override fun invoke() {
        onFinishSplash()
    }

    fun onFinishSplash() {
        fragment.setJumpToMain(true)
        fragment.exitSplash()
    }
}
