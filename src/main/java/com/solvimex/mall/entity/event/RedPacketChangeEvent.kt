/*
 * Posts a field-free RedPacketChangeEvent on the default EventBus; it carries no data.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class RedPacketChangeEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(RedPacketChangeEvent())
        }
    }
}
