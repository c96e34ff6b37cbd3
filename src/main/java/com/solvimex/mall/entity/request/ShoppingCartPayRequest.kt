package com.solvimex.mall.entity.request

/**
 * 购物车提交支付需要
 *
 * @param   cartIdStr 购物车ID集合(多个购物车ID用逗号分隔)
 */
class ShoppingCartPayRequest(val cartIdStr: String) : BaseRequest("pay/shopCartCost")
