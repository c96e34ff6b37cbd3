/*
 * Posts a field-free UserInfoEvent on the default EventBus singleton.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class UserInfoEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(UserInfoEvent())
        }
    }
}
