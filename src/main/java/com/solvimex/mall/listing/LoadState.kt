package com.solvimex.mall.listing

/**
 * A data class that encapsulates the state of a network request.
 */
data class LoadState private constructor(val status: LoadResult, val msg: String? = null) {

    /** The names callers read. */
    val result: LoadResult get() = status
    val message: String? get() = msg

    override fun toString(): String = "NetworkState(status=$status, msg=$msg)"

    companion object {
        /**
         * Friendly creator for success type.
         */
        private val successState = LoadState(LoadResult.SUCCESS)
        /**
         * Success and running never carry a message, so one shared instance of each is returned;
         * being a data class, equality still compares by value.
         */
        private val runningState = LoadState(LoadResult.RUNNING)

        fun success() = successState

        fun running() = runningState

        /**
         * Friendly creator for failure type.
         */
        fun failed(msg: String?) = LoadState(LoadResult.FAILED, msg)

        fun loading() = running()

        fun error(msg: String?) = failed(msg)
    }
}
