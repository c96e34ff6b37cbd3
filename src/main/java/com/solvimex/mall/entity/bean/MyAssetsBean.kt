/*
 * Serializable pair of balance and cashback amounts, both kept as strings.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class MyAssetsBean (
        val commission : String, //余额
        val cashback : String //返现
) : Serializable
