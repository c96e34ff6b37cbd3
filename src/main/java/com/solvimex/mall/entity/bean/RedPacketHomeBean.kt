/*
 * Serializable summary of red packet count, amount and list plus DiscipleBean counts and list;
 * counts are strings.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class RedPacketHomeBean(
    val redNum: String,
    val redMoney: String,
    val redList: ArrayList<RedPacketBean>,
    val subNum: String,
    val subInvalidNum: String,
    val subList: ArrayList<DiscipleBean>
) : Serializable
