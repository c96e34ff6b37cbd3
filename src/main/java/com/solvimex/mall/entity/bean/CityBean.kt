/*
 * Serializable city entry holding a name, its code and pCode.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class CityBean(
    val name : String,
    val pCode : String,
    val code : String
) : Serializable
