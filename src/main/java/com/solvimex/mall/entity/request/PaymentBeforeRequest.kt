package com.solvimex.mall.entity.request

/**
 * 微信支付前请求
 *
 * @param oid 订单主键
 */
class PaymentBeforeRequest(val oid: String) : BaseRequest("pay/ABPayForApp")
