/*
 * Publishes a message string on the default EventBus; since the constructor is private, post(msg)
 * is the only entry point.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  设备变更
 */
class DeviceChangeEvent private constructor(val msg: String) : Event() {
    companion object {
        fun post(msg:String) {
            EventBus.getDefault().post(DeviceChangeEvent(msg))
        }
    }
}
