/*
 * One spec option; isSelected and rootId are body properties, so equals, hashCode and copy ignore
 * them.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsSpecValueBean(
    val gsid: String,
    val specName: String,
    val imgUrl: String
) : Serializable {
    var isSelected = false
    var rootId = ""
}
