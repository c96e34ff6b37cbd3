package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.SignBean

/**
 *
 * description: 签到返回
 *
 */
class SignResponse :
    CommonInfoResponse<SignBean>()
