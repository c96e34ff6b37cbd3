/*
 * Posts a field-free UpdateMobileEvent on the default EventBus; it carries no data.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class UpdateMobileEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(UpdateMobileEvent())
        }
    }
}
