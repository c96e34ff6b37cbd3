package com.solvimex.mall.entity.request

/**
 * 售后详情
 *
 * @param   logisticsId 物流id
 */
open class OrderRefundDetailRequest(val logisticsId: String) : BaseRequest("order/refundInfo")
