/*
 * Posts a field-free WXLoginEvent on the default EventBus singleton.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class WXLoginEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(WXLoginEvent())
        }
    }
}
