/*
 * Paged search request whose path comes from the type argument: "goods" or "order"; any other type
 * yields an empty path.
 */
package com.solvimex.mall.entity.request

/**
 * 搜索（商品、订单）
 */
class SearchRequest : BasePageListRequest {

    /**
     * 搜索值
     */
    var searchStr: String

    /**
     * @param searchStr 搜索值
     * @param type  goods,order
     */
    constructor(searchStr: String, type: String) : super(
        when (type) {
            "goods" -> "goods/search"
            "order" -> "order/search"
            else -> ""
        }
    ) {
        this.searchStr = searchStr
    }

}
