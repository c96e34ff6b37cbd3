/*
 * Serializable cashback summary whose balance, used, total, current and extracted amounts are all
 * held as strings.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class CashBackHomeBean(
    val cashbackBalance : String,
    val cashbackUsed : String,
    val cashbackTotal : String,
    val cashbackCurrent : String,
    val extracted : String
) : Serializable
