/*
 * Base class for these events; its mutable isUsed flag starts false on each new instance and can
 * be set to mark it handled.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  基本事件，防止事件重复消费
 */
open class Event protected constructor() {
    var isUsed = false

    companion object {

        fun post() {
            EventBus.getDefault().post(Event())
        }
    }

}
