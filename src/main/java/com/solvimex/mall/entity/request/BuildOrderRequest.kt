/*
 * Submits an order to order/buildOrder with cartIdStr, mailId, uredIdStr, submitForce, the
 * commission and cashback amounts, an optional remark and payMethod, which defaults to 1.
 */
package com.solvimex.mall.entity.request

class BuildOrderRequest( @JvmField val cartIdStr:String,
                              @JvmField val mailId:String,
                              @JvmField val uredIdStr:String,
                              @JvmField val submitForce:Int,
                              @JvmField val commission:Double,
                              @JvmField val cashback:Double,
                              @JvmField val remark:String?,
                              @JvmField val payMethod:Int =1):BaseRequest("order/buildOrder") {
}
