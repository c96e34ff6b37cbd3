/*
 * Serializable per-ad counters keyed by ad code and position; both counters start at zero and are
 * left out of equals, hashCode and copy.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class AdsStatisticBean(
    val adCode : String,
    val pos : Int
) : Serializable{
    var exposureCount : Int= 0
    // 跳转数
    var clickCount : Int = 0
}
