package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ShippingAdressBean

/**
 *
 * description: 更新收货地址返回
 *
 */
class UpdateAdressResponse :
    CommonInfoResponse<ShippingAdressBean>()
