package com.solvimex.mall.entity.request

/**
 * 个人中心>>确认收货
 * @param   logisticsId 物流id
 */
class OrderConfirmReceiveRequest(val logisticsId: String) : BaseRequest("order/confirmReceipt")
