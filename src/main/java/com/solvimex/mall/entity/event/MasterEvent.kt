/*
 * Posts a field-free MasterEvent instance through the default EventBus singleton.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class MasterEvent : Event() {

    companion object {
        fun post() {
            EventBus.getDefault().post(MasterEvent())
        }
    }
}
