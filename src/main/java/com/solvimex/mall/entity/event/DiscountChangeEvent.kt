/*
 * Publishes a discount amount with a type code on the default EventBus; the companion defines
 * codes 1 to 3 for red packet, commission and cash back.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  折扣改变事件
 */
class DiscountChangeEvent(val discountMoney: Double, val discountType: Int) : Event() {
    companion object {
        //红包
        const val DISCOUNT_RED_PACKET = 1

        //佣金
        const val DISCOUNT_COMMISSION = 2

        //返现
        const val DISCOUNT_CASH_BACK = 3

        fun post(discountMoney: Double, discountType: Int) {
            EventBus.getDefault().post(DiscountChangeEvent(discountMoney, discountType))
        }
    }
}
