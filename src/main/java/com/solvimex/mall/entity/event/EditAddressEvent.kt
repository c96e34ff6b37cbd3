/*
 * Publishes an event holding a ShippingAdressBean on the default EventBus; the constructor is
 * public, so it can also be built without posting.
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.ShippingAdressBean
import org.greenrobot.eventbus.EventBus

/**
 *  修改收货地址
 */
class EditAddressEvent(val bean: ShippingAdressBean) :Event() {
    companion object {
        fun post(bean: ShippingAdressBean) {
            EventBus.getDefault().post(EditAddressEvent(bean))
        }
    }
}
