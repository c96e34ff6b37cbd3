package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 我的订单-订单详情
 */
class OrderDetailRequest(val oid: String) : BaseRequest("order/info")
