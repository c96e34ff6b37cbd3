/*
 * Serializable comment data whose like flag and like count stay mutable after parsing.
 */
package com.solvimex.mall.entity.bean

import android.text.TextUtils

import java.io.Serializable

data class CommentBean(val commentId: String,
                       val faceUrl: String,
                       val username: String,
                       val descInfo: String,
                       val c_time: String,
                       val gsdStr: String?,
                       var praise:String?,
                       private var praiseed:Int?,
                       val imgList: List<GoodsImageBean>?) : Serializable {

    var isPraised : Boolean
        get() {return praiseed?.toInt() == 1}
        set(value) {praiseed = if(value) 1 else 0}

    /**
     * Numeric counts above zero are shown as is; null, empty, zero or non-digit text shows the
     * fixed label.
     */
    val praiseCount4Show : String get() = praise?.let { if (TextUtils.isEmpty(it) || !TextUtils.isDigitsOnly(it) || it == "0") "点赞" else it } ?: "点赞"

    fun addPraised(count:Int){
        // Non-numeric praise counts as 0; e.g. "3" with count -5 gives -2, clamped to "0".
        var p = (praise?.toIntOrNull() ?: 0) + count
        if(p < 0)
            p = 0
        praise = p.toString()
    }
}
