package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * @Description : （订单退款/售后）退款前信息请求数据返回
 */
data class OrderRefundBeforeBean(
    val refundMoney: Double,    //退款金额（实际金额）
    val refundCommission: String,//退款预计收回佣金
    val refundCashBack: String//可领取多少返息收益
) : Serializable
