/*
 * Posts an OrderRefreshEvent on the default EventBus; isDelete defaults to false in both the
 * constructor and post(), so it is true only when a caller passes true.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class OrderRefreshEvent(val isDelete: Boolean = false) : Event() {

    companion object {
        fun post(isDelete: Boolean = false) {
            EventBus.getDefault().post(OrderRefreshEvent(isDelete))
        }
    }
}
