/*
 * Serializable sign record; signDay, signend and shared are mutable, and both red packet fields
 * default to null.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

class SignBean(val signCycle: String, val signfullReward: Double, var signDay: Int, var signend: Boolean,
               var shared: Boolean, val rewardRed: RedPacketBean? = null, val shareRed: RedPacketBean? = null) : Serializable
