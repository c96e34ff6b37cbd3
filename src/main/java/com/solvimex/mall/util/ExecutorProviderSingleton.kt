/*
 * Creates one DefaultExecutorProvider on the first getInstance call and keeps it. Creation happens
 * under a lock, so concurrent first calls still share one provider and one thread pool.
 */
package com.solvimex.mall.util

import java.util.concurrent.Executor

/**
 * 线程池提供者单例
 */
object ExecutorProviderSingleton {

    private var instance: ExecutorProvider? = null
    private val lock = Any()

    /**
     * 获取 [ExecutorProvider] 单例，它是默认的实现类。
     *
     * @return instance 默认的 [ExecutorProvider] 的实例。
     */
    val executor: Executor
        get() = getInstance().getExecutor()

    fun getInstance(): ExecutorProvider {
        synchronized(lock) {
            if (instance == null) {
                instance = DefaultExecutorProvider();
            }
            return instance!!
        }
    }
}
