/*
 * Publishes the string list esiList on the default EventBus; the private constructor leaves post()
 * as the only way to build one.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  决定规格按钮是否可以点击
 */
class GoodsSpecEnableEvent private constructor(val esiList: ArrayList<String>) : Event() {
    companion object {
        fun post(esiList: ArrayList<String>) {
            EventBus.getDefault().post(GoodsSpecEnableEvent(esiList))
        }
    }
}
