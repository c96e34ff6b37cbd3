package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.RedPacketHomeBean

/**
 *
 * description: 红包首页
 *
 */
class RedPacketHomeResponse :
    CommonInfoResponse<RedPacketHomeBean>()
