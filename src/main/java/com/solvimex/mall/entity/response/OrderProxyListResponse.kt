package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderProxyBean

/**
 *
 * description: 代理订单列表
 *
 */
class OrderProxyListResponse :
    CommonListResponse<OrderProxyBean>()
