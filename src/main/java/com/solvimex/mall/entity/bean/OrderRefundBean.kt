/*
 * Holds one refund application, including reason, amounts, times and images, and maps its refund
 * state code to status text written as fixed strings in the code rather than loaded from resources
 * as OrderProxyBean does.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable
import java.util.ArrayList

data class OrderRefundBean(
    val refundNo: String         //退款单号
    , val refuseReason: String      //拒绝原因
    , val refundState: Int//退款申请状态
    , val refundType: Int         //退款类型
    , val causeType: Int//退款原因
    , val goodsState: Int?          //商品状态
    , val customMoney: String      //自定义退款金额
    , val descInfo: String?           //描述
    , val c_time: String?             //创建时间
    , val reply_time: String?         //回复时间
    , val imgList: ArrayList<GoodsImageBean>? // 图片列表
) : Serializable {

    /**
     * 退款申请状态0：已撤销 2：商家审核中 3：商家同意了您的退款 4：卖家拒绝了您的退款 5：退款中 6：退款成功 7：退款失败
     */
    fun getStateText(): CharSequence {
        // Code 1, negatives and anything above 7 are not listed, so they fall through to the
        // message asking the user to contact support; for example, refundState 1 returns that
        // fallback rather than an empty string.
        val state = when (this.refundState) {
            0 -> "已撤销"
            2 -> "商家审核中"
            3 -> "商家同意了您的退款"
            4 -> "卖家拒绝了您的退款"
            5 -> "退款中"
            6 -> "退款成功"
            7 -> "退款失败"
            else -> "退款状态异常，请联系客服。"
        }
        return state
    }
}
