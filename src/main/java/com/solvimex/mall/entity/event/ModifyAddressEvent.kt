/*
 * Posts a field-free ModifyAddressEvent through the default EventBus; subscribers receive no data.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class ModifyAddressEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(ModifyAddressEvent())
        }
    }
}
