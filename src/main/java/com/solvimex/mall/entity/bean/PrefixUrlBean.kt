/*
 * Serializable holder of URL and update values; all fields nullable, only shareUrl reassignable.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class PrefixUrlBean(
    val prefixUrl: String?,
    val downUrl: String?,
    val updateType: Int?,
    val updateDesc: String?,
    val s_day: String?,
    val newV: String?,
    val listModel: Int?,
    var shareUrl: String?
) : Serializable
