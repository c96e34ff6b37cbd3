package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.WithdrawRecordBean

/**
 *
 * description: 返回提现记录列表
 *
 */
class WithdrawRecordResponse :
    CommonListResponse<WithdrawRecordBean>()
