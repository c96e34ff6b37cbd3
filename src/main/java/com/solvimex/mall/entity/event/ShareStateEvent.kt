/*
 * Built only through post(), which posts on the default EventBus; its success argument is stored
 * as finished, extra defaults to an empty string and isShowWechat to false.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class ShareStateEvent private constructor(val finished: Boolean = false, val extra: String = "",val isShowWechat :Boolean = false) : Event() {
    companion object {
        fun post(success: Boolean, extra: String = "", isShowWechat:Boolean = false) {
            EventBus.getDefault().post(ShareStateEvent(success, extra,isShowWechat))
        }
    }
}
