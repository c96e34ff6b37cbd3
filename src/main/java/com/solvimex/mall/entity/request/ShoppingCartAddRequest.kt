package com.solvimex.mall.entity.request

/**
 * 添加购物车
 *
 * @param   gid 商品id
 * @param   buyNum 购买数量
 * @param   gsdid 商品规格明细表id
 * @param   cartIdStr 用户购物车ID集合
 * @param   extenId 商品二维码id
 */
class ShoppingCartAddRequest(
    val gid: String,
    val buyNum: Int,
    val gsdid: String? = null,
    val cartIdStr: String? = null,
    val extenId: String? = null
) :
    BaseRequest("pay/addShopCart")
