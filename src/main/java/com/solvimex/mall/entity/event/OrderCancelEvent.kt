/*
 * Carries an order id; the constructor is private, so post(oid) is the only way to build one and
 * publish it on the default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class OrderCancelEvent private constructor(val oid: String) : Event() {
    companion object {
        fun post(oid: String) {
            EventBus.getDefault().post(OrderCancelEvent(oid))
        }
    }
}
