/*
 * Serializable order summary carried by MessageBean as orderInfo; only invalidMin may be null, and
 * orderState carries the OrderSimpleBean.OrderState annotation.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class MessageOrderBean(

        val oid : String, //订单id
        val orderNumber : String,//订单号
        val imgUrl : String,
        val gtitle : String, //商品标题
        val invalidMin : Int? , //剩余支付时间
        @OrderSimpleBean.OrderState val orderState : Int

) : Serializable
