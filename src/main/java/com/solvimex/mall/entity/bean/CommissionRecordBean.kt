/*
 * Serializable commission entry with its amounts and time kept as strings, plus an integer state.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class CommissionRecordBean(val sourceUsername: String,
                                val money: String,
                                val refundMoney: String,
                                val commissionState: Int,
                                val c_time: String) : Serializable
