package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 师徒红包
 */
data class RedPacketTotalBean(
    val redNum: String,
    val redMoney: String,
    val redList: ArrayList<RedPacketBean>,
    val subNum: String,
    val subInvalidNum: String,
    val subList: ArrayList<DiscipleBean>,
) : Serializable
