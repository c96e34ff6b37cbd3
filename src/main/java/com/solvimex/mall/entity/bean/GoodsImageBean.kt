/*
 * Serializable record pairing a goods image type code with its image URL.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsImageBean(val imgType: Int, val imgUrl: String) : Serializable {
}
