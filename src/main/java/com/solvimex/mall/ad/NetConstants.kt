/*
 * App-wide request constants, computed once on first access and used by RequestEncoder for the v
 * field, form bodies and file parts.
 */
package com.solvimex.mall.ad

import com.solvimex.mall.util.CommonUtils
import okhttp3.MediaType

object NetConstants {
    val appVersion: String = CommonUtils.helper.appVersion
    val formMediaType: MediaType? = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")
    val octetMediaType: MediaType? = MediaType.parse("application/octet-stream")

    @JvmField
    val encoder = RequestEncoder()
}
