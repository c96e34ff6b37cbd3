/*
 * Sends the app version name to a full checkUpdate URL with uid blanked; a null version name
 * throws.
 */
package com.solvimex.mall.entity.request

import com.solvimex.mall.util.CommonUtils

class CheckUpdateRequest : BaseRequest("http://pre.shop.example/ds2/app/checkUpdate"){

@JvmField
val v: String = CommonUtils.getVersionName()!!

    init {
       uid = ""
    }
}
