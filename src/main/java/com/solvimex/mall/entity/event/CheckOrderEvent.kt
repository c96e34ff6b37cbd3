/*
 * post() sends a fresh CheckOrderEvent with no data to the default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  查看订单
 */
class CheckOrderEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(CheckOrderEvent())
        }
    }
}
