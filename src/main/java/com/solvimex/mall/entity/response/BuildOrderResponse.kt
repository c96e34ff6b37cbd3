package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderSimpleBean

/**
 *
 * description: 生成订单返回
 *
 */
class BuildOrderResponse :
    CommonInfoResponse<OrderSimpleBean>()
