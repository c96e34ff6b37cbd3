/*
 * Adds one goods id to the user's collection through goods/collect.
 */
package com.solvimex.mall.entity.request

class CollectAddRequest(val gid:String):BaseRequest("goods/collect") {
}
