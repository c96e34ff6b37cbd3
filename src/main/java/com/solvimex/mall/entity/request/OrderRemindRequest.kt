package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 我得订单 > 提醒发货
 *
 * @param logisticsId  logisticsId
 */
class OrderRemindRequest(val logisticsId: String): BaseRequest("order/remind")
