/*
 * Field-less event with a public constructor; post() publishes a new instance on the default
 * EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class ClearInvalidEvent : Event() {

    companion object {
        fun post() {
            EventBus.getDefault().post(ClearInvalidEvent())
        }
    }
}
