/*
 * Serializable figures for a proxy account, covering commissions, team counts and rates, with most
 * amounts kept as strings.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * As a plain class rather than a data class, it gets no generated equals, hashCode or copy.
 */
class MyProxyBean (
        val commission : String,
        val freezeCommission : String, //冻结返现
        val totalCommission : String,//累计返现
        val subNum : String,         //团队人数
        val subInvalidNum : String,  //冻结人数
        val subDayAdd : String,      //今日新增人数
        val subWeekAdd : String,
        val inviteRewardMax : String,//邀好友最高拿多少钱
        val proxyCommisionRateMin : String,//销售提成最低
        val proxyCommisionRateMax : Double,
        val cashbackRateMax : Double,
        val inviteNum : Int,
        val upgradeInviteNum : Int //升级为vip,邀请的最低好友数
) : Serializable
{

}
