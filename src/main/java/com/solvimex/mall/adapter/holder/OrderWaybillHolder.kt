/*
 * Shows one waybill summary for an order: order number, the first goods image, goods count,
 * carrier, tracking number and a state label. bindOrder takes a nullable bean and state and sets
 * every text on each call; state "2" reads 运送中, "3" reads 已签收 and any other non-empty value reads
 * 已发货. The generic bind is empty.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.OrderWaybillBean

/**
 * @Description 物流运单的条目
 */

class OrderWaybillHolder(view: View) : BaseViewHolder<GoodsBean>(view) {

    private val orderNumText = view.findViewById<TextView>(R.id.tv_order_num)

    private val goodsImage = view.findViewById<ImageView>(R.id.iv_goods)
    private val goodsCountText = view.findViewById<TextView>(R.id.tv_goods_count)
    private val logisticsCompanyText = view.findViewById<TextView>(R.id.tv_logistics_company)
    private val waybillNumberText = view.findViewById<TextView>(R.id.tv_waybill_number)
    private val stateText = view.findViewById<TextView>(R.id.tv_state)

    @SuppressLint("SetTextI18n")
    fun bindOrder(orderWaybillBean: OrderWaybillBean?, state: String?) {
        orderNumText.text = "订单编号：${orderWaybillBean?.orderNumber}"

        val goodsList = orderWaybillBean?.goodsList
        // Only the first item's image is loaded; an empty or null list leaves the image as it was.
        // The !! holds because a non-empty list implies a non-null bean.
        if (!goodsList.isNullOrEmpty()) {
            goodsImage.loadImage(orderWaybillBean!!.goodsList[0].imgUrl)
        }
        goodsCountText.text = "共${goodsList?.size}件"
        logisticsCompanyText.text = "物流公司：${orderWaybillBean?.trackName}"
        waybillNumberText.text = "运单编号：${orderWaybillBean?.trackNo}"
        // 无状态时留空
        stateText.text = "物流状态：${
            if (!TextUtils.isEmpty(state)) {
                when (state) {
                    "2" -> "运送中"
                    "3" -> "已签收"
                    else -> "已发货"
                }
            } else {
                ""
            }
        }"
    }

    override fun bind(item: GoodsBean) {
    }
}
