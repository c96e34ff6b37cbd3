/*
 * Loads the detail of one goods id from goods/info.
 */
package com.solvimex.mall.entity.request

class GoodsDetailRequest(val gid:String):BaseRequest("goods/info") {
}
