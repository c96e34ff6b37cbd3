package com.solvimex.mall.entity.request

/**
 * 个人中心>>收货地址列表
 */
class ShippingAddressListRequest : BasePageListRequest("user/mailList")
