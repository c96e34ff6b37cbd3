/*
 * Serializable name and text pair, one row of goods parameters.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsParamsBean(
    val name: String,
    val text: String
) : Serializable
