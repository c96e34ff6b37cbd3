package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 购物车
 */
data class ShoppingCartBean(
    val cartId:String,//购物车id

    val gid:String,//商品ID
    val imgUrl:String,//图片
    val title:String,//名称
    val salePrice:String,//销售价格
    var buyNum:Int,//购买数量
    val stockNum:Int,//库存
    val lineState:Int,//状态 0正常1商品失效2库存不足
    val mailPrice:String,//邮费
    val gsdid:String?,//配置id
    val gsdStr:String?,//配置

    var isSelected:Boolean =false,
    val extenId:String?=null,
    val buyStartNum:Int=1//购买起量
) : Serializable
