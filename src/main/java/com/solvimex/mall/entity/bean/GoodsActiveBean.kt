/*
 * Carries a goods promotion and turns its type code and amount into Chinese text for display or
 * for sharing.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsActiveBean(
    val activeType: Int,
    val lessMoney: String,
    val relId: String
) : Serializable {
    fun getShowText(): String {
        // Type 1 reads as a cashback red packet, 2 as a red packet and 3 as a coupon; any other
        // type yields an empty string.
        return when (activeType) {
            1 -> "可使用返现红包${lessMoney}元"
            2 -> "可使用红包${lessMoney}元"
            3 -> "可使用优惠券${lessMoney}元"
            else -> ""
        }
    }

    fun getShareText(): String {
        return when (activeType) {
            1 -> "该商品分享可领${lessMoney}元返现红包"
            2 -> "该商品分享可领${lessMoney}元红包"
            3 -> "该商品分享可领${lessMoney}元优惠券"
            else -> ""
        }
    }
}
