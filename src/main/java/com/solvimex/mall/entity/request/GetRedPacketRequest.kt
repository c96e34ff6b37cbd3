/*
 * Claims a red packet by redId from red/getRed, sending the source uid and a sourceType taken from
 * the SOURCE_TYPE_ constants.
 */
package com.solvimex.mall.entity.request

class GetRedPacketRequest(@JvmField val redId:String
,@JvmField val sourceUid:String
,@JvmField val sourceType:Int):BaseRequest("red/getRed") {
    companion object{
        const val SOURCE_TYPE_SIGN=1
        const val SOURCE_TYPE_FULL_SIGN=2
        const val SOURCE_TYPE_SIGN_SHARE=3
        const val SOURCE_TYPE_HELP=4
        const val SOURCE_TYPE_SEND=5
        const val SOURCE_TYPE_RECEIVE=6
    }
}
