/*
 * Wraps a non-null ShippingAdressBean and posts it on the default EventBus under its own event
 * type, so subscribers can tell it apart from SelectAddressEvent.
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.ShippingAdressBean
import org.greenrobot.eventbus.EventBus

class SetDefaultAddressEvent(val bean: ShippingAdressBean) : Event() {
    companion object {
        fun post(bean: ShippingAdressBean) {
            EventBus.getDefault().post(SetDefaultAddressEvent(bean))
        }
    }
}
