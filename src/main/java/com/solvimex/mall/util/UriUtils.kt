package com.solvimex.mall.util

/** The name some callers use for [IntentHelper]'s static members. */
typealias UriUtils = IntentHelper
