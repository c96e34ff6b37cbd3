/*
 * Posts a field-free UpdateAlipayEvent on the default EventBus; it carries no data.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class UpdateAlipayEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(UpdateAlipayEvent())
        }
    }
}
