/*
 * Wraps a non-null ShippingAdressBean and posts it on the default EventBus; subscribers receive
 * the same bean reference that was passed to post().
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.ShippingAdressBean
import org.greenrobot.eventbus.EventBus

class SelectAddressEvent(val bean: ShippingAdressBean) : Event() {
    companion object {
        fun post(bean: ShippingAdressBean) {
            EventBus.getDefault().post(SelectAddressEvent(bean))
        }
    }
}
