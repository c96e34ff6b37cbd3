/*
 * Hands out the app-wide executor, a fixed pool of ten threads created with the provider, so tasks
 * beyond ten wait in the pool's queue.
 */
package com.solvimex.mall.util

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 默认线程池提供者
 */
class DefaultExecutorProvider : ExecutorProvider {

    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val fixedExecutor: ExecutorService = Executors.newFixedThreadPool(10)

    override fun getExecutor(): Executor = fixedExecutor

}
