package com.solvimex.mall.entity.request

/**
 * 分享返现
 * @param oid orderId
 */
class ShareCashBackRequest(val oid: String): BaseRequest("share/shareCashback")
