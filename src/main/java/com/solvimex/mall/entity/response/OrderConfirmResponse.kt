package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderConfirmBean

/**
 *
 * description: 订单确认界面信息返回
 *
 */
class OrderConfirmResponse :
    CommonInfoResponse<OrderConfirmBean>()
