/*
 * Immutable serializable district entry holding a name and two code strings.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class DistrictBean(
        val name: String,
        val cCode: String,
        val code: String
) : Serializable
