/*
 * Reports one count for extendId: true sets extendNum to 1, and false sets downloadNum to 1.
 */
package com.solvimex.mall.entity.request

class ExtendStatisticRequest(val extendId:String,extendNum:Boolean):BaseRequest("share/extendStatis") {

    val extendNum = if (extendNum) 1 else 0

    val downloadNum = if (extendNum) 0 else 1

}
