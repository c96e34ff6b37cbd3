/*
 * Publishes a top button code on the default EventBus; the companion's codes run from 0 to 4, for
 * sharing to friends, moments, invite image, copy and help.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  邀请好友 - 顶部按钮
 */
class InviteTopEvent(val type: Int) : Event() {
    companion object {

        //分享好友
        const val TYPE_SHARE_FRIEND = 0

        //分享朋友圈
        const val TYPE_SHARE_MOMENTS = 1

        //分享邀请码图片
        const val TYPE_SHARE_INVITE_IMAGE = 2

        //复制
        const val TYPE_SHARE_COPY = 3

        //问题帮助
        const val TYPE_HELP = 4

        fun post(type: Int) {
            EventBus.getDefault().post(InviteTopEvent(type))
        }
    }
}
