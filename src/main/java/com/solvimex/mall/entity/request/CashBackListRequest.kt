/*
 * Pages through cashback records of one cashbackState from user/myCashbackList.
 */
package com.solvimex.mall.entity.request

class CashBackListRequest(@JvmField val cashbackState:Int):BasePageListRequest("user/myCashbackList") {
}
