package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.CommissionRecordBean

/**
 *
 * description: 佣金收益余额记录列表返回
 *
 */
class CommissionRecordResponse :
    CommonListResponse<CommissionRecordBean>()
