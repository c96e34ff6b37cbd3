/*
 * Forwards a PrefixUrlResponse unchanged to the fragment's handlePrefixResponse when invoked as a
 * callback.
 */
package com.solvimex.mall.splash

import com.solvimex.mall.entity.response.PrefixUrlResponse

/**
 * 前缀URL处理器
 *
 * 处理服务器返回的API前缀URL
 */
class PrefixUrlHandler(private val fragment: SplashFragment) : (PrefixUrlResponse) -> Unit {
    override fun invoke(response: PrefixUrlResponse) {
        fragment.handlePrefixResponse(response)
    }
}
