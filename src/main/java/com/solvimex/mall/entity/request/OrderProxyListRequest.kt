package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 我的代理商 - 订单明细
 */
class OrderProxyListRequest() : BasePageListRequest("order/orderProxy")
