/*
 * Holds one proxy order row for display, with commission and payment time, and turns its numeric
 * state into text looked up through ResourceCache on every call rather than stored, so the label
 * reflects whatever that cache returns at call time.
 */
package com.solvimex.mall.entity.bean

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import java.io.Serializable

data class OrderProxyBean(
    val faceUrl: String,
    val username: String,
    val goodsTitle: String,
    val proxyOrderState: Int,
    val goodsPrice: String,
    val refundPrice: String?,
    val commission: String,
    val pay_time: String
) : Serializable {
    /**
     * 订单状态1~4对应的文字，其他状态为空
     */
    fun getStateText(): String {
        val typeStr = when (proxyOrderState) {
            1 -> ResourceCache.getString(R.string.order_proxy_state_1)
            2 -> ResourceCache.getString(R.string.order_proxy_state_2)
            3 -> ResourceCache.getString(R.string.order_proxy_state_3)
            4 -> ResourceCache.getString(R.string.order_proxy_state_4)
            else -> ""
        }
        return typeStr
    }
}
