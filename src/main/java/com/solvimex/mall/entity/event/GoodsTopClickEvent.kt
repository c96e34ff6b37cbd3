/*
 * Publishes a click type code on the default EventBus; the companion defines codes 1 to 4, and
 * only post() can construct an instance.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  商品页顶部点击
 */
class GoodsTopClickEvent private constructor(val type: Int) : Event() {
    companion object {

        const val TYPE_CHOICE = 1
        const val TYPE_PARAMS = 2
        const val TYPE_SHARE = 3
        const val TYPE_COMMENT = 4

        fun post(type: Int) {
            EventBus.getDefault().post(GoodsTopClickEvent(type))
        }
    }
}
