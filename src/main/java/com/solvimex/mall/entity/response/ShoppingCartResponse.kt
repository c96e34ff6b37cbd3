package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ShoppingCartBean

/**
 *
 * description: 获取购物车列表返回
 *
 */
class ShoppingCartResponse :
    CommonListResponse<ShoppingCartBean>()
