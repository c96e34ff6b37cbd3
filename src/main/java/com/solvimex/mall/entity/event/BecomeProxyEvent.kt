/*
 * Its private constructor means instances come only from post(), which publishes them on the
 * default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  成为代理
 */
class BecomeProxyEvent private constructor() : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(BecomeProxyEvent())
        }
    }
}
