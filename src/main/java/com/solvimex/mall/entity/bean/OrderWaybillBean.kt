/*
 * Carries one waybill of an order: tracking data, a state using OrderSimpleBean's constants, and
 * its goods. Order-level fields are not constructor parameters; they stay null until setOrderInfo
 * copies them from the parent OrderSimpleBean. stateText maps trackState to display text,
 * consulting afterSaleState for the after-sale state, and the boolean getters turn the remind,
 * after-sale and comment codes into visibility flags.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * @Description : 订单里面的物流数据
 * 由于当前bean从[OrderSimpleBean]里拆分出来,需进行必要的数据转换
 */
data class OrderWaybillBean(
    val logisticsId: String?,        //快递id
    val trackNo: String?,       //快递单号
    @OrderSimpleBean.OrderState var trackState: Int,  //快递状态
    val remindState: Int?,           //催发货状态
    val afterSaleState: Int?,        //售后状态
    val commentState: Int?,          //评价状态
    val refundId: String?,           //应该没用到这个字段
    val trackName: String?,          //快递名称
    val goodsList: ArrayList<OrderGoodsBean>    //订单商品列表
) : Serializable {

    /**
     * These five stay null until setOrderInfo runs, so readers must handle null.
     */
    var oid: String? = null            //订单id
    var payMethod: Int? = null           //支付方式
    var totalPrice: String? = null     //订单总价
    var cashbackCan: String? = null    //返息占比
    var orderNumber: String? = null    //订单号

    /**
     * Returns this same instance through let, so the call can be chained, for example while
     * mapping an order's tarckList items.
     */
    fun setOrderInfo(order: OrderSimpleBean) = this.let {
        oid = order.oid
        payMethod = order.payMethod
        totalPrice = order.totalPrice
        cashbackCan = order.cashbackCan
        orderNumber = order.orderNumber
        it
    }

    //获取订单状态
    val stateText: CharSequence
        get() {
            return when (trackState) {
                OrderSimpleBean.STATE_CLOSED//订单状态：交易关闭
                -> "交易关闭"

                OrderSimpleBean.STATE_FINISHED//订单状态：交易成功
                -> "交易成功"

                OrderSimpleBean.STATE_UNPAID//订单状态：等待买家付款
                -> "等待买家付款"

                OrderSimpleBean.STATE_UNDELIVERED//订单状态：等待商家发货
                -> "等待商家发货"

                OrderSimpleBean.STATE_UNRECEIVED//订单状态：商家已发货
                -> "商家已发货"

                // State 5 shows the same text as state 99.
                OrderSimpleBean.STATE_UNCOMMENT//订单状态：交易成功：未评价
                -> "交易成功"

                // The text comes from afterSaleState here; null or an unlisted code such as 1
                // falls to the abnormal-state text.
                OrderSimpleBean.STATE_UNDER_SERVICE//订单状态：交易处理中
                -> when (afterSaleState) {
                    0 -> "退款已撤销"

                    2 -> "商家审核中"

                    3 -> "商家已同意"

                    4 -> "商家已拒绝"

                    5 -> "退款处理中"

                    6 -> "退款成功"

                    else -> "订单状态异常"
                }

                OrderSimpleBean.STATE_WITHDRAW_FINISH//订单状态：退款成功(注意区分:售后+1终止订单)
                -> "退款成功"

                else -> "订单状态异常"
            }
        }

    //============================= 催发货状态 ===============================
    val isRemindVis: Boolean //是否显示催发货(否则显示物流)
        get() = remindState == 1 || remindState == 2   //是否显示催发货状态

    /**
     * remindState 1 gives a visible, clickable reminder; 2 gives a visible but disabled one; any
     * other value, or null, hides it.
     */
    val isRemindEnable: Boolean //催发货按钮是否可点(否则显示为已提醒,且不可点击)
        get() = remindState != null && remindState == 1

    //============================ 售后状态 =================================
    val isAfterSaleVis: Boolean//是否显示售后状态或申请按钮
        get() = afterSaleState != null && afterSaleState == 1

    //============================ 评价状态 ===================================
    val isCommentVis: Boolean
        get() = commentState != null && commentState == 1
}
