package com.solvimex.mall.listing

/**
 * Phase of a load; only FAILED carries a message in LoadState.
 */
enum class LoadResult {
    /**
     * Running
     */
    RUNNING,
    /**
     * Successfully loaded data.
     */
    SUCCESS,
    /**
     * Failed to load data.
     */
    FAILED
}
