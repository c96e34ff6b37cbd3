/*
 * Field-less event; each post() call publishes a separate new instance on the default EventBus.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  修改账户信息
 */
class ChangeAccountEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(ChangeAccountEvent())
        }
    }
}
