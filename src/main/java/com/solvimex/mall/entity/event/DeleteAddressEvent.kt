/*
 * Publishes an event holding the ShippingAdressBean passed to post(); the public constructor also
 * allows building one without posting it.
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.ShippingAdressBean
import org.greenrobot.eventbus.EventBus

/**
 *  删除收货地址
 */
class DeleteAddressEvent(val bean: ShippingAdressBean) :Event() {
    companion object {
        fun post(bean: ShippingAdressBean) {
            EventBus.getDefault().post(DeleteAddressEvent(bean))
        }
    }
}
