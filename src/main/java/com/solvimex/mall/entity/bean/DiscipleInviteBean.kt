/*
 * Serializable invite data; shareUrl sits outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package com.solvimex.mall.entity.bean

import com.google.gson.annotations.Expose

import java.io.Serializable

data class DiscipleInviteBean(val redId: String,
                              val money: String
                             ) : Serializable{
    @Expose
    var shareUrl:String? = null
}
