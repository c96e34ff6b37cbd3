/*
 * One purchasable spec combination of a goods item, with its own sale price, stock count and
 * image.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsSpecDetailBean(
    val gid: String,
    val gsdid: String,
    val specGroup: String,
    val gsdStr: String,
    val salePrice: String,
    val stockNum: Int,
    val imgUrl: String
) : Serializable
