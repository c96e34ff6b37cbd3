/*
 * Publishes an event carrying a ShippingAdressBean on the default EventBus, so subscribers read
 * the address from its bean property.
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.ShippingAdressBean
import org.greenrobot.eventbus.EventBus

/**
 *  添加收货地址成功
 */
class AddAddressSuccessEvent(val bean: ShippingAdressBean) : Event() {
    companion object {
        fun post(bean: ShippingAdressBean) {
            EventBus.getDefault().post(AddAddressSuccessEvent(bean))
        }
    }
}
