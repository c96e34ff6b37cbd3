package com.solvimex.mall.cache

/**
 * Instance wrapper that forwards to the single static token, so every instance shares one value.
 */
class TokenStoreCompanion {
    fun getToken(): String {
        return TokenStore.getToken()
    }

    fun setToken(token: String) {
        TokenStore.setToken(token)
    }
}
