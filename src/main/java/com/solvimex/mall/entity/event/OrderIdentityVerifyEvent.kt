/*
 * Posts a field-free OrderIdentityVerifyEvent on the default EventBus; subscribers get only the
 * event type.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 * 订单确认实名
 */
class OrderIdentityVerifyEvent : Event() {

    companion object {
        fun post() {
            EventBus.getDefault().post(OrderIdentityVerifyEvent())
        }
    }
}
