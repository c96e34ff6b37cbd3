package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderSimpleBean

/**
 *
 * description:订单详情返回
 *
 */
class OrderDetailResponse :
    CommonInfoResponse<OrderSimpleBean>()
