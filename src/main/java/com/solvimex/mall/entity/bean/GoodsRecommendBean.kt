/*
 * Ranked list of goods whose show type, profit total and buy count may be null.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsRecommendBean(
    val rankType: Int,
    val dataList: List<GoodsBean>,
    val showType: Int?,
    val profitAll: String?,
    val buyNum: String?
) : Serializable
