/*
 * Removes the collected goods named in the gidStr string through goods/delCollect.
 */
package com.solvimex.mall.entity.request

class CollectRemoveRequest(val gidStr: String) : BaseRequest("goods/delCollect") {
}
