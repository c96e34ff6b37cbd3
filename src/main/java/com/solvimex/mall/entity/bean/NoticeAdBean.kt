/*
 * Serializable notice with a jump target; only content can be reassigned.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class NoticeAdBean (
         val id : Int,
         var content : String,
         val jumpUrl : String
    ): Serializable
