/*
 * Built only through post(), which posts on the default EventBus; initFinished defaults to false,
 * so post() without arguments sends false.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class SplashEven private constructor(val initFinished: Boolean) : Event() {
    companion object {
        fun post(initFinished: Boolean = false) {
            EventBus.getDefault().post(SplashEven(initFinished))
        }
    }
}
