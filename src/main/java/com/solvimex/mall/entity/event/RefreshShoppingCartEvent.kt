/*
 * Posts a field-free RefreshShoppingCartEvent through the default EventBus, carrying no payload.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class RefreshShoppingCartEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(RefreshShoppingCartEvent())
        }
    }
}
