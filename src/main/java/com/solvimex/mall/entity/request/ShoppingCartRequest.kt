package com.solvimex.mall.entity.request

/**
 * 购物车列表
 *
 */
class ShoppingCartRequest: BasePageListRequest("pay/shopCartList")
