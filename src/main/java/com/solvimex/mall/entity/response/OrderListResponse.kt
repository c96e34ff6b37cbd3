package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderSimpleBean

/**
 *
 * description: 订单列表返回
 *
 */
class OrderListResponse :
    CommonListResponse<OrderSimpleBean>()
