package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ShippingAdressBean

/**
 *
 * description: 收货地址列表
 *
 */
class ShippingAddressListResponse :
    CommonListResponse<ShippingAdressBean>()
