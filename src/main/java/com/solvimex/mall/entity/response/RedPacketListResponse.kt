package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.RedPacketListBean

/**
 *
 * description: 我的红包列表
 *
 */
class RedPacketListResponse :
    CommonInfoResponse<RedPacketListBean>()
