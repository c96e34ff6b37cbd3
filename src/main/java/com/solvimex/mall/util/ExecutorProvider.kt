/*
 * Contract for whatever supplies the shared Executor; HOLDER gives Java callers static access to
 * the lazily created default.
 */
package com.solvimex.mall.util

import java.util.concurrent.Executor

/**
 * 线程池提供者
 */
interface ExecutorProvider {

    /**
     * 获取线程池实例
     */
    fun getExecutor(): Executor

    companion object {
        @JvmField
        val HOLDER = ExecutorProviderSingleton
    }
}
