/*
 * A field-less event; post() creates a new instance and publishes it on the default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  添加收货地址
 */
class AddAddressEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(AddAddressEvent())
        }
    }
}
