/*
 * Carries one withdrawal record and maps its state and payout method codes to display strings
 * through ResourceCache.
 */
package com.solvimex.mall.entity.bean

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import java.io.Serializable

/**
 *  提现记录
 */
data class WithdrawRecordBean(
    val extractId: String, //提现id
    val payMethod: Int,//提现方式 1-微信 其他-支付宝
    val payAccount: String,
    val money: String,
    val c_time: String,//提现申请时间
    val u_time: String,//提现处理时间
    val extractState: Int,//提现状态
    val descInfo: String
) : Serializable {

    /**
     * Codes 1, 3 and 4 map to state strings 1, 2 and 3 in that order; any other code, such as 2 or
     * 0, yields an empty string.
     */
    fun getStateText(): String {
        return when (extractState) {
            1 -> ResourceCache.getString(R.string.withdraw_state_1)
            3 -> ResourceCache.getString(R.string.withdraw_state_2)
            4 -> ResourceCache.getString(R.string.withdraw_state_3)
            else -> ""
        }
    }

    fun getWayText(): String {
        return ResourceCache.getString(if (payMethod == 1) R.string.text_wechart else R.string.text_alipay)
    }

    companion object {
        /**
         * Only the id is real, so with state 0 and method 0 the bean shows empty state text and
         * the text_alipay string.
         */
        fun getEmptyBean(id: String): WithdrawRecordBean {
            return WithdrawRecordBean(id, 0, "", "", "", "", 0, "")
        }
    }
}
