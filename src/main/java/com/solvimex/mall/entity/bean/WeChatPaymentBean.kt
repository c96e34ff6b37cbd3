/*
 * Serializable payment parameters fixed at construction, plus oid and cashbackCan, which are set
 * later through setters that return this same instance so calls can chain. Because those two are
 * declared in the class body, a data class leaves them out of equals, hashCode, toString and copy.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class WeChatPaymentBean(val sign: String,
                             val partnerid: String,
                             val prepayid: String,
                             val noncestr: String,
                             val timestamp: String,
                             val payEnd: Int):Serializable{
    var oid: String?= null
    var cashbackCan: String?= null

    /**
     * apply assigns the field and returns this, so setCashbackCan_2 can follow directly; passing
     * null clears oid.
     */
    fun setOid_2(oid : String?): WeChatPaymentBean {
        return apply { this.oid = oid }
    }

    fun setCashbackCan_2(cashbackCan : String?): WeChatPaymentBean {
        return apply { this.cashbackCan = cashbackCan }
    }
}
