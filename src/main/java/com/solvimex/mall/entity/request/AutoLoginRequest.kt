/*
 * Asks user/loginAuto to log in again, sending the last login time.
 */
package com.solvimex.mall.entity.request

class AutoLoginRequest(@JvmField val lastLoginTime: String):BaseRequest("user/loginAuto") {
}
