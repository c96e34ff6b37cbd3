package com.solvimex.mall.util

/**
 * 时间格式化工具类容器: the name callers use for [DateUtils]
 */
typealias DateUtilsHolder = DateUtils
