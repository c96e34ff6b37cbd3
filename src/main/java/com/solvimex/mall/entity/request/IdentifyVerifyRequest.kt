package com.solvimex.mall.entity.request

/**
 * 实名认证 (sets the user's ca flag)
 *
 * @param caType        1: with Alipay account and both ID images (IdentifyVerifyFileRequest), 2: name and ID number only
 * @param realName      真实姓名
 * @param cardNo        身份证号
 * @param alipayAccount 支付宝账号
 */
open class IdentifyVerifyRequest : BaseRequest("user/ca") {
    var caType: Int = 0
    var realName: String? = null
    var cardNo: String? = null
    var alipayAccount: String? = null
}
