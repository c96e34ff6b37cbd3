/*
 * Pages through the comments of one goods id from goods/commentList.
 */
package com.solvimex.mall.entity.request

class CommentRequest(val gid:String):BasePageListRequest("goods/commentList") {
}
