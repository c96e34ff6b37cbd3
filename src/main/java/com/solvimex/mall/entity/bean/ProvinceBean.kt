/*
 * Serializable, immutable pair of non-null name and code strings.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class ProvinceBean(
    val name: String,
    val code: String
) : Serializable
