/*
 * Field-less signal; every post() publishes a new instance, so its inherited isUsed flag starts
 * false.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  关闭登录等逻辑相关页面
 */
class CloseLoginPageEvent : Event() {
    companion object {
        fun post() {
            EventBus.getDefault().post(CloseLoginPageEvent())
        }
    }
}
