/*
 * Posts a payment result on the default EventBus, carrying the success flag, oid and cashbackCan
 * exactly as passed to post().
 */
package com.solvimex.mall.entity.event

import org.greenrobot.eventbus.EventBus

class PaymentFinishEvent(val success: Boolean, val oid: String,val cashbackCan:String) : Event() {
    companion object {
        fun post(success: Boolean, oid: String, cashbackCan: String) {
            EventBus.getDefault().post(PaymentFinishEvent(success, oid,cashbackCan))
        }
    }
}
