package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.OrderGoodsBean
import com.solvimex.mall.entity.bean.OrderRefundBean
import java.io.Serializable

/**
 *
 * description: 退款商品明细/退款进度
 *
 */
data class OrderRefundDetailData(
    val goodsList: List<OrderGoodsBean>,
    val refundList: List<OrderRefundBean>
) : Serializable
