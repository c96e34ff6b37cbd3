package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.RedPacketBean

/**
 *
 * description: 全部用户红包列表返回
 *
 */
class RedPacketAllListResponse :
    CommonListResponse<RedPacketBean>()
