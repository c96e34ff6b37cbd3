package com.solvimex.mall.entity.request

/**
 * 进入售后页面前的判断
 *
 * @param   oid orderId
 * @param   logisticsId  物流id,可以在订单详情里获取
 */
class OrderRefundBeforeRequest(val oid: String, val logisticsId: String) : BaseRequest("order/refundBefore")
