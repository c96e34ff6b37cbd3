/*
 * Posts a LoginEvent on the default EventBus; fromRegister defaults to false, so calling post()
 * with no argument sends false.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class LoginEvent(val fromRegister: Boolean = false) : Event() {

    companion object {
        fun post(fromRegister: Boolean = false) {
            EventBus.getDefault().post(LoginEvent(fromRegister))
        }
    }
}
