/*
 * Mutable serializable user profile where most fields start null, so readers must null-check them.
 * firstLogin, pushStatus and ca instead default to 0 or false.
 */
package com.solvimex.mall.entity.bean

import android.text.TextUtils
import java.io.Serializable

class UserBean : Serializable {
    var alipayAccount: String? = null //支付宝账号
    var cashback: String? = null// 可提现
    var assetAll: String? = null   //总收益
    var commission: String? = null //上月结算
    var faceUrl: String? = null //用户头像照片
    var firstLogin: Int = 0
    var sex: Int? = null
    var uid: String? = null
    var username: String? = null
    var weChatId: String? = null
    var lastLoginTime: String? = null
    var pushStatus = 0
    /**
     * True only when pushStatus is exactly 1, so the default 0 and any other value mean disabled.
     */
    val isPushEnable: Boolean
        get() = pushStatus == 1

    var level: String? = null
    var needNum: Int? = null

    var ca: Boolean = false
    var mobile: String? = null
    /**
     * False when level is null, empty or "0"; for example, level "2" returns true.
     */
    fun needShowCommission(): Boolean{
        return !TextUtils.isEmpty(level)&&level!="0"
    }
}
