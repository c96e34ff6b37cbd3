package com.solvimex.mall.entity.request

/**
 * 可使用红包列表
 *
 * @param   cartIdStr 购物车主键集合
 */
class RedPacketListRequest(val cartIdStr: String) : BaseRequest("red/listByCartId")
