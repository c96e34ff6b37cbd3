package com.solvimex.mall.util

/**
 * The name callers use for [AppUtils]: CommonUtils.x and CommonUtils.helper.x both reach its
 * companion.
 */
typealias CommonUtils = AppUtils
