package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 红包总金额
 *
 */
class RedPacketTotalRequest : BaseRequest("red/uredTotal")
