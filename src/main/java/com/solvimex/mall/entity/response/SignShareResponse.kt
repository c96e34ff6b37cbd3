package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.RedPacketBean

/**
 *
 * description: 签到分享返回
 *
 */
class SignShareResponse :
    CommonInfoResponse<RedPacketBean>()
