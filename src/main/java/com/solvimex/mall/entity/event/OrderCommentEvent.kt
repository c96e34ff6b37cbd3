/*
 * Wraps an OrderWaybillBean for the default EventBus; post() takes only a non-null bean, though
 * the public constructor and the field also allow null.
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.OrderWaybillBean
import org.greenrobot.eventbus.EventBus

class OrderCommentEvent(val bean: OrderWaybillBean?) : Event() {
    companion object {
        fun post(bean: OrderWaybillBean) {
            EventBus.getDefault().post(OrderCommentEvent(bean))
        }
    }
}
