/*
 * Loads the cashback summary from user/myCashbackHome for one cashbackState.
 */
package com.solvimex.mall.entity.request

class CashBackHomeRequest(@JvmField val cashbackState:Int):BaseRequest("user/myCashbackHome") {
}
