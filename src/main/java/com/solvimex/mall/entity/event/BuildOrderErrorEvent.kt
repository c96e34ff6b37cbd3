/*
 * Publishes an error message on the default EventBus; the private constructor leaves post(msg) as
 * the only way to build one.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  订单错误，需要更新指定错误tip
 */
class BuildOrderErrorEvent private constructor(val msg: String) : Event() {
    companion object {
        fun post(msg: String) {
            EventBus.getDefault().post(BuildOrderErrorEvent(msg))
        }
    }
}
