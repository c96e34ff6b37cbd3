/*
 * Pages through goods lists: similar set to true uses goods/similarList, otherwise goods/guessList
 * is used; gid may be null.
 */
package com.solvimex.mall.entity.request

class GuessLikeRequest(similar:Boolean = false,val gid:String? = null): BasePageListRequest(if (similar) "goods/similarList" else "goods/guessList") {
}
