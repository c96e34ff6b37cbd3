/*
 * Loads the spec details of one goods id from goods/getSpecDetails.
 */
package com.solvimex.mall.entity.request

class GoodsSpecDetailRequest(val gid:String):BaseRequest("goods/getSpecDetails") {
}
