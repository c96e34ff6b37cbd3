/*
 * Immutable serializable data for one user entry, with identity fields, two integer counters and a
 * text commission.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class DiscipleBean(val uid: String,
                        val username: String,
                        val faceUrl: String,
                        val lastLoginDay: Int,
                        val goodsNum: Int,
                        val commission: String) : Serializable
