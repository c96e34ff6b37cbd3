package com.solvimex.mall.ad

import com.solvimex.mall.util.CommonUtils
import okhttp3.MediaType

object NetConstants {
    val appKey: String = CommonUtils.helper.appKey
    val jsonMediaType: MediaType? = MediaType.b("application/x-www-form-urlencoded; charset=utf-8")
    val octetMediaType: MediaType? = MediaType.b("application/octet-stream")

    @JvmField
    val encoder = RequestEncoder()
}
