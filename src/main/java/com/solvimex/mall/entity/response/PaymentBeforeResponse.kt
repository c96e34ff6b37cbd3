package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.PaymentBeforeBean

/**
 *
 * description: 支付前返回
 *
 */
class PaymentBeforeResponse :
    CommonInfoResponse<PaymentBeforeBean>()
