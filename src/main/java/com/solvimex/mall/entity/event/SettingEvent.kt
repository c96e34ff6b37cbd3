/*
 * Posts a field-free SettingEvent on the default EventBus singleton.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class SettingEvent : Event() {

    companion object {
        fun post() {
            EventBus.getDefault().post(SettingEvent())
        }
    }
}
