/*
 * Wraps a non-null ShoppingCartBean and posts it on the default EventBus, so subscribers get the
 * same bean that was passed to post().
 */
package com.solvimex.mall.entity.event

import com.solvimex.mall.entity.bean.ShoppingCartBean
import org.greenrobot.eventbus.EventBus

class ShoppingCartItemNumChangeEvent(val bean: ShoppingCartBean) : Event() {
    companion object {
        fun post(bean: ShoppingCartBean) {
            EventBus.getDefault().post(ShoppingCartItemNumChangeEvent(bean))
        }
    }
}
