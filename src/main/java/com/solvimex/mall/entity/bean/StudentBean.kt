/*
 * Immutable serializable student record with a nullable face URL and three reward strings,
 * compared by value as a data class.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class StudentBean(val id: String,
                       val mobile: String,
                       val faceUrl: String?,
                       val reward1: String,
                       val reward2: String,
                       val reward3: String): Serializable
