/*
 * Serializable grouping of three RedPacketBean lists; any list may be null.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class RedPacketListBean(
    val commonList: ArrayList<RedPacketBean>?,
    val typeList: ArrayList<RedPacketBean>?,
    val singleList: ArrayList<RedPacketBean>?
) : Serializable
