/*
 * Posts a field-free KeepShoppingEvent on the default EventBus so subscribers of that type can
 * react.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class KeepShoppingEvent :Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(KeepShoppingEvent())
        }
    }
}
