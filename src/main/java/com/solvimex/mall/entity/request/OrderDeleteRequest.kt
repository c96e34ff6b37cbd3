package com.solvimex.mall.entity.request

/**
 * 个人中心>>删除订单
 * @param   oid orderId
 */
class OrderDeleteRequest(val oid: String) : BaseRequest("order/delete")
