package com.solvimex.mall.entity.request

/**
 * 更新购物车商品
 *
 * @param   cartId 购物车主键
 * @param   buyNum 购买数量
 * @param   cartIdStr 购物车ID集合(多个购物车ID用逗号分隔)
 */
class UpdateShoppingCartRequest(val cartId: String, val buyNum: Int, val cartIdStr: String) :
    BaseRequest("pay/updateShopCart")
