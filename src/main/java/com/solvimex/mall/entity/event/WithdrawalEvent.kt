/*
 * Broadcasts a withdrawal signal on the default EventBus; post() builds and sends a new instance
 * each time.
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class WithdrawalEvent :Event() {

    companion object{
        fun post(){
            EventBus.getDefault().post(WithdrawalEvent())
        }
    }
}
