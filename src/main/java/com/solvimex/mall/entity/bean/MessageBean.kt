/*
 * Serializable message whose integer msgType is sorted by three non-overlapping predicates.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class MessageBean (
        val msgType : Int,
        val msgText : String?,
        val orderInfo : MessageOrderBean?,
        val c_time : String
): Serializable {

    /**
     * Codes 1, 2, 3 and 5 are normal, 4 order, 6 activity; any other code matches none.
     */
    fun isNormal():Boolean {
        return msgType == 1 || msgType == 2 || msgType == 3 || msgType == 5
    }

    fun isOrder():Boolean {
        return msgType == 4
    }

    fun isActivity():Boolean {
        return msgType == 6
    }
}
