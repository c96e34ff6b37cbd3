package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ShoppingCartPriceBean

/**
 *
 * description: 更新购物车返回
 *
 */
class UpdateShoppingCartResponse :
    CommonInfoResponse<ShoppingCartPriceBean>()
