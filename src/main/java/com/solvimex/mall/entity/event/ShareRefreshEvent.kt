/*
 * Posts a field-free ShareRefreshEvent on the default EventBus, signalling without data.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class ShareRefreshEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(ShareRefreshEvent())
        }
    }
}
