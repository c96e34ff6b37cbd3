package com.solvimex.mall.entity.request

/**
 * 批量删除购物车
 *
 * @param   delIdStr 待删除的购物车ID集合
 * @param   cartIdStr 购物车ID集合
 */
class ShoppingCartDeleteRequest(val delIdStr: String, val cartIdStr: String) : BaseRequest("pay/delShopCart")
