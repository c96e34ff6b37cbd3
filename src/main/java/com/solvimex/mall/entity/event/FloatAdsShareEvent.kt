/*
 * Field-less event with a private constructor; only its post() creates instances and publishes
 * them on the default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  推广
 */
class FloatAdsShareEvent private constructor() : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(FloatAdsShareEvent())
        }
    }
}
