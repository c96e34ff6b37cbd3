/*
 * post() publishes a new, field-less CheckMoreEvent on the default EventBus on every call.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  查看更多
 */
class CheckMoreEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(CheckMoreEvent())
        }
    }
}
