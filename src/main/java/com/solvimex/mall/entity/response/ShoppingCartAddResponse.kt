package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ShoppingCartPriceBean

/**
 *
 * description: 购物车添加返回
 *
 */
class ShoppingCartAddResponse :
    CommonInfoResponse<ShoppingCartPriceBean>()
