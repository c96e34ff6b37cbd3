/*
 * Sends an Alipay account, a WeChat id and a WeChat openid to user/bindPay.
 */
package com.solvimex.mall.entity.request

class BindingPayRequest(@JvmField val alipayAccount : String
                        ,@JvmField val weChatId : String
                        ,@JvmField val wcOpenid : String
                        ):BaseRequest("user/bindPay") {
}
