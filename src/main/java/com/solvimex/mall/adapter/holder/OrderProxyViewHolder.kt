/*
 * Renders one proxy-order row, with views looked up once and the total and commission fields given
 * the shared typeface. bind maps an OrderProxyBean onto the portrait, names, pay time, commission,
 * total and state. The numeric proxyOrderState drives three choices: strike-through on the
 * commission, refund versus goods price for the total, and the state text colour. The companion
 * invoke inflates item_order_proxy with no parent.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.OrderProxyBean
import com.solvimex.mall.util.DateUtilsHolder

class OrderProxyViewHolder private constructor(itemView: View) :
    BaseViewHolder<OrderProxyBean>(itemView) {
    private val ivPortrait = itemView.findViewById<ImageView>(R.id.iv_portrait)
    private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
    private val tvNameGoods = itemView.findViewById<TextView>(R.id.tv_name_goods)
    private val tvState = itemView.findViewById<TextView>(R.id.tv_state)
    private val tvTotal = itemView.findViewById<TextView>(R.id.tv_total)
    private val tvCommission = itemView.findViewById<TextView>(R.id.tv_commission)
    private val tvPayTime = itemView.findViewById<TextView>(R.id.tv_pay_time)

    init {
        tvTotal.typeface = ResourceUtils.typeface
        tvCommission.typeface = ResourceUtils.typeface
    }

    override fun bind(item: OrderProxyBean) {
        // Loads faceUrl, passing ic_default_portrait as the default image.
        ivPortrait.loadImage(
            item.faceUrl,
            R.mipmap.ic_default_portrait,
            true
        )
        tvName.text = item.username
        tvNameGoods.text = item.goodsTitle
        tvPayTime.text = DateUtilsHolder[item.pay_time]
        // State 4 strikes the commission through
        tvCommission.paintFlags = if (item.proxyOrderState == 4)
            // Infix and/or evaluate left to right, so the else branch is (flags and not STRIKE) or
            // ANTI_ALIAS. Both branches keep anti-aliasing on and rewrite the strike bit on every
            // bind, so a recycled row that was struck through is cleared for other states.
            tvCommission.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        else
            tvCommission.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() or Paint.ANTI_ALIAS_FLAG
        tvCommission.text = item.commission
        // State 3 shows refundPrice, or 0 when it is null, and every other state shows goodsPrice.
        // The leading space is part of the argument passed to the format string.
        tvTotal.text = if (item.proxyOrderState == 3) {
            ResourceUtils.getFormattedString(
                R.string.money_refund_with_unit,
                " ${item.refundPrice ?: 0}"
            )
        } else {
            ResourceUtils.getFormattedString(R.string.money_with_unit, " ${item.goodsPrice}")
        }
        tvState.text = item.getStateText()
        tvState.setTextColor(
            ResourceUtils.getColor(
                when (item.proxyOrderState) {
                    // States 1 and 2 get the dark text colour; any other value, including unknown
                    // ones, falls to gray.
                    1, 2 ->
                        R.color.text_color_black_2
                    else -> R.color.text_color_gray
                }
            )
        )
    }

    companion object OrderProxyViewHolderFactory {
        operator fun invoke(context: Context): OrderProxyViewHolder {
            val itemView = View.inflate(context, R.layout.item_order_proxy, null)
            return OrderProxyViewHolder(itemView)
        }
    }
}
