/*
 * Holds the server's payment parameters and expiry, plus an order id and cashback ratio attached
 * later through setters that return this for chaining.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * @Description : （支付）支付前信息
 */
data class PaymentBeforeBean(
    val payData: String,    //支付参数
    val payEnd: Int         //支付过期时间
) : Serializable {

    var oid: String? = null            //订单id
    //set:订单id
    fun setOid_2(oid: String?): PaymentBeforeBean {
        this.oid = oid
        return this
    }

    var cashbackCan: String? = null    //返息占比
    //set:返息占比
    fun setCashbackCan_2(cashbackCan: String?): PaymentBeforeBean {
        this.cashbackCan = cashbackCan
        return this
    }

}
