package com.solvimex.mall.cache2

/** The name some callers use for the request facade [PrefixUrlStore]. */
typealias ApiClient = PrefixUrlStore
