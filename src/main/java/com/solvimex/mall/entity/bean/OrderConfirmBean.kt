package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * Amounts and counts are kept as strings as given. Java serialization needs ShippingAdressBean to
 * be Serializable too.
 */
data class OrderConfirmBean(
    var addressInfo: ShippingAdressBean,//默认收货地址信息
    val goodsMoney: String//订单总金额
    , val redNum: String//红包可用数量
    , val discountGroupMax: String //红包最大可用金额
    , val commission: String//佣金
    , val goodsNum: String//商品数量
    , val cashback: String
    , val cartId: String,//购物车ID
    var caNeed: Boolean,
    var remark: String,//订单备注
    var payMethod: Int //支付方式
) : Serializable
