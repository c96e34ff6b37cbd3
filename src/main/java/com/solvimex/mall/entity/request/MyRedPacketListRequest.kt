package com.solvimex.mall.entity.request

/**
 * 我的红包列表
 *
 */
class MyRedPacketListRequest : BasePageListRequest("red/uredList")
