/*
 * Keeps a single token string in a static field, in memory only; TokenStore.holder exposes the
 * same value as a property.
 */
package com.solvimex.mall.cache

class TokenStore {
    companion object {
        @JvmField
        val holder: TokenStoreCompanion = TokenStoreCompanion()

        private var token: String = ""

        @JvmStatic
        fun getToken(): String {
            return this.token
        }

        @JvmStatic
        fun setToken(token: String) {
            this.token = token
        }

    }
}
