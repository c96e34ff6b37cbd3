package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.MessageBean

/**
 *
 * description: 消息列表返回
 *
 */
class MessageResponse :
    CommonListResponse<MessageBean>()
