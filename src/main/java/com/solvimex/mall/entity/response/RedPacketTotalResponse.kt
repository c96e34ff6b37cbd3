package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.RedPacketTotalBean

/**
 *
 * description: 我的红包统计
 *
 */
class RedPacketTotalResponse :
    CommonInfoResponse<RedPacketTotalBean>()
