package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 收货地址
 */
data class ShippingAdressBean(
    val mailId:String,//id
    val name:String,
    val mobileStr:String,//手机号
    val province:String,//省
    val city:String,//市
    val county:String,//区
    val addressPrefix:String,//省市区
    val address:String,//详情
    val checked:Int//是否默认 1为默认 0不默认
) : Serializable
