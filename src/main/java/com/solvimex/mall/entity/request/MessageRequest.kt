package com.solvimex.mall.entity.request

/**
 * 个人中心>>消息列表
 */
class MessageRequest : BasePageListRequest("user/message")
