/*
 * Serializable red packet record whose redType picks, through ResourceCache strings, its type
 * label and display title; the companion adds a placeholder factory and the three type codes.
 */
package com.solvimex.mall.entity.bean

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import java.io.Serializable

data class RedPacketBean(
    val redId: String,
    val uredId: String,
    val title: String,
    val consumeFull: Double,
    val money: Double,
    val s_time: String,
    val e_time: String,
    val useState: Int,
    val gid: String,
    val gtid: Int,
    val gtid_sub: Int,
    val relTitle: String,
    var redType: Int
) : Serializable {

    companion object {
        /**
         * Placeholder keeping only the given id as redId; redType -1 makes both getters take their
         * else branches.
         */
        fun getEmptyBean(id: String) =
            RedPacketBean(id, "", "", 0.0, 0.0, "", "", -1, "-1", -1, -1, "", -1)

        //红包类型，1-普通，2-分类商品，3-指定商品
        const val RED_PACKET_COMMON = 1
        const val RED_PACKET_TYPE = 2
        const val RED_PACKET_SINGLE = 3
    }

    /**
     * Any redType besides 1 or 2, including -1, gets the type-3 label.
     */
    fun getTypeName4Sign() = when (redType) {
        RED_PACKET_COMMON -> ResourceCache.getString(R.string.rp_type_1)
        RED_PACKET_TYPE -> ResourceCache.getString(R.string.rp_type_2)
        else -> ResourceCache.getString(R.string.rp_type_3)
    }

    /**
     * Type 1 formats consumeFull into its template, type 2 formats relTitle, others show relTitle
     * unformatted.
     */
    fun getTitle4Sign() = when (redType) {
        RED_PACKET_COMMON -> ResourceCache.formatString(R.string.rp_type_1_title_4_sign, consumeFull)
        RED_PACKET_TYPE -> ResourceCache.formatString(R.string.rp_type_2_title_4_sign, relTitle)
        else -> relTitle
    }
}
