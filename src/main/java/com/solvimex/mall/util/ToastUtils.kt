package com.solvimex.mall.util

/** The name some callers use for [ToastHelper]. */
typealias ToastUtils = ToastHelper
