package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderRefundBeforeBean

/**
 *
 * description:申请退款返回
 *
 */
class OrderRefundBeforeResponse :
    CommonInfoResponse<OrderRefundBeforeBean>()
