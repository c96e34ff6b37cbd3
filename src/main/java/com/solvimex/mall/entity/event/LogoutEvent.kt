/*
 * Posts a field-free LogoutEvent to subscribers registered on the default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class LogoutEvent : Event() {

    companion object {
        fun post() {
            EventBus.getDefault().post(LogoutEvent())
        }
    }
}
