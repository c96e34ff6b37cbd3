package com.solvimex.mall.entity.request

/**
 * 个人中心>>消息列表状态
 */
class MessageStateRequest : BasePageListRequest("user/msgState")
