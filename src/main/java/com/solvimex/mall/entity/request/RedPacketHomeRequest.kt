package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 红包首页
 *
 */
class RedPacketHomeRequest : BaseRequest("red/homePage")
