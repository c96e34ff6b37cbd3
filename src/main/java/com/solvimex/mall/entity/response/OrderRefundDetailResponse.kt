package com.solvimex.mall.entity.response

/**
 *
 * description: 退款详情返回
 *
 */
class OrderRefundDetailResponse :
    CommonInfoResponse<OrderRefundDetailData>()
