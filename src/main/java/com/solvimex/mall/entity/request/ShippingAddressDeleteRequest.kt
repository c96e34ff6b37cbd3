package com.solvimex.mall.entity.request

/**
 * 个人中心>>删除收货地址
 * @param mailId 地址主键
 */
class ShippingAddressDeleteRequest(val mailId: String) :
    BaseRequest("user/delMail")
