package com.solvimex.mall.entity.request

/**
 * 个人中心>>取消订单
 */
class OrderCancelRequest(val oid: String): BaseRequest("order/cancel")
