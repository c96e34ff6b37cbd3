/*
 * Posts a field-free RedPacketChoiceEvent on the default EventBus as a bare signal.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class RedPacketChoiceEvent : Event() {

    companion object {
        fun post() {
            EventBus.getDefault().post(RedPacketChoiceEvent())
        }
    }
}
