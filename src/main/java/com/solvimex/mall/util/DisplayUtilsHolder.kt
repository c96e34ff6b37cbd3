package com.solvimex.mall.util

/**
 * 显示工具类容器: the name callers use for [DisplayUtils]
 */
typealias DisplayUtilsHolder = DisplayUtils
