package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.RedPacketBean

/**
 *
 * description: 红包详情
 *
 */
class RedPacketInfoResponse :
    CommonInfoResponse<RedPacketBean>()
