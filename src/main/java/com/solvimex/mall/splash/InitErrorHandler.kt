package com.solvimex.mall.splash

import android.content.Context
import com.solvimex.mall.dialog.ConfirmDialog

/**
 * 初始化错误处理器
 *
 * 显示初始化失败的错误对话框，提供重试和退出选项
 */
class InitErrorHandler(private val fragment: SplashFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        // The message argument is ignored and fixed text is shown. Does nothing if the fragment has no
        // activity.
        val context: Context = fragment.activity ?: return
        ConfirmDialog(context)
            .setMessageText("初始化失败，请确认网络是否连通。")
            .setPositiveButton("重试", RetryHandler(fragment))
            .setNegativeButton("退出", ExitHandler(fragment))
            .show()
    }
}
