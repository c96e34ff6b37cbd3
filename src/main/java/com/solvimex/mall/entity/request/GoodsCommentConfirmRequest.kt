/*
 * Confirms the comment for one logistics id through goods/commentConfirm.
 */
package com.solvimex.mall.entity.request

class GoodsCommentConfirmRequest(@JvmField val logisticsId: String) : BaseRequest("goods/commentConfirm") {


}
