package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * @Description : 个人中心数据（用户个人信息）
 * {
    "upgradeInviteNum": 4,
    "orderStateTotal": {
        "2": 1,
        "3": 1,
        "4": 0,
        "5": 0,
        "6": 0
    },
    "assetAll": "19.58",
    "level": "代理"
 * }
 */
data class PersonalBean(
    val upgradeInviteNum: Int, //可升级的邀请好友人数
    val assetAll: String,    //总资产
    val orderStateTotal: Map<String, Int>, //应该是订单状态数量
    val level: String  //等级
) : Serializable
