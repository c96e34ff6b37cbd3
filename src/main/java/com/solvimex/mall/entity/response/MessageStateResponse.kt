package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.MessageStateBean

/**
 *
 * description: 消息状态返回
 *
 */
class MessageStateResponse :
    CommonInfoResponse<MessageStateBean>()
