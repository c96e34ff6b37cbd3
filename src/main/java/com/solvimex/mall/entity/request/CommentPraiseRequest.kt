/*
 * Sends a praise for one comment id to goods/commentPraise.
 */
package com.solvimex.mall.entity.request

class CommentPraiseRequest(val commentId:String):BaseRequest("goods/commentPraise") {
}
