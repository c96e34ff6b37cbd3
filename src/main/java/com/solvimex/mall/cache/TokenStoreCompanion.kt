/*
 * A property-style view of the token that reads and writes the static field in TokenStore.
 */
package com.solvimex.mall.cache

class TokenStoreCompanion {
    var token: String
        get() = TokenStore.getToken()
        set(token) = TokenStore.setToken(token)
}
