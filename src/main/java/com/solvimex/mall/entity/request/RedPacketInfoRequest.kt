package com.solvimex.mall.entity.request

/**
 * 红包详情
 *
 * @param   uredId 用户红包主键
 */
class RedPacketInfoRequest(val uredId: String) : BaseRequest("red/uredInfo")
