package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 我得订单 > 撤销退货退款
 *
 * @param logisticsId  logisticsId
 */
open class OrderRefundCancelRequest(val logisticsId: String): BaseRequest("order/cancelRefund")
