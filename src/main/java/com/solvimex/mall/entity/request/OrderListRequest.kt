package com.solvimex.mall.entity.request

import com.solvimex.mall.entity.bean.OrderSimpleBean.OrderState

/**
 * 个人中心>>我的订单列表
 * @param   orderState 订单状态 *;1:待支付;2:待发货;3:待收货;4:已完成;5:已取消;6:占位时间阶段; 8:待评价
 */
class OrderListRequest(@OrderState val orderState: Int? = null) : BasePageListRequest("order/list")
