package com.solvimex.mall.entity.request

/**
 * 查看物流信息
 * @param logisticsId 物流id
 */
class LogisticsInfoRequest(val logisticsId: String): BaseRequest("order/logisticsInfo")
