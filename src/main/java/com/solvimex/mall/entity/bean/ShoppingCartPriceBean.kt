package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 购物车价格对象
 */
data class ShoppingCartPriceBean (
    val goodsMoney:String, //商品总价
    val redMoney:Double,  //可用红包
    val uredIdStr:String  //可用红包ID
):Serializable
