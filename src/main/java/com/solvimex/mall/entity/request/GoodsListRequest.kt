/*
 * Pages through the goods of one gtid; a non-null rankType switches the endpoint to
 * goods/getRankList.
 */
package com.solvimex.mall.entity.request

class GoodsListRequest(val gtid: String,val rankType :Int? =null) : BasePageListRequest(if (rankType==null) "goods/getList" else "goods/getRankList") {
}
