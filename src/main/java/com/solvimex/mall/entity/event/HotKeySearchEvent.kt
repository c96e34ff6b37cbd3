/*
 * Publishes a search keyword string on the default EventBus; the public constructor also allows
 * building instances without posting.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

/**
 *  热门搜索
 */
class HotKeySearchEvent (val hotKey: String) : Event() {
    companion object {
        fun post(hotKey: String) {
            EventBus.getDefault().post(HotKeySearchEvent(hotKey))
        }
    }
}
