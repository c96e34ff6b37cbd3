/*
 * Publishes a payMethod code and an account string on the default EventBus via post(), the only
 * way to build one; payMethod is not checked against the PAY_METHOD_ constants.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class PayMethodBindEvent private constructor(val payMethod: Int, val account: String) : Event() {
    companion object {
        const val PAY_METHOD_WX = 1
        const val PAY_METHOD_ALIPAY = 2

        fun post(payMethod: Int, account: String) {
            EventBus.getDefault().post(PayMethodBindEvent(payMethod, account))
        }
    }
}
