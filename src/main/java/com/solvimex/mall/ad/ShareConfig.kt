package com.solvimex.mall.ad

import com.tencent.mm.opensdk.openapi.IWXAPI

class ShareConfig {

    companion object {
        /**
         * These are shared mutable fields, so any assignment is seen by every caller in the
         * process. Both ids start out null.
         */
        var wxApi: IWXAPI? = null

        var appId: String? = null
        var appSecret: String? = null
        val browserPackages: List<String> = listOf(
            "com.tencent.mtt",
            "com.ss.android.article.news",
            "com.tencent.qqmusic",
            "com.UCMobile",
            "com.tencent.mobileqq"

        )
    }

}
