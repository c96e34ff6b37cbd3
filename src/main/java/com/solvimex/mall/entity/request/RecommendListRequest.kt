package com.solvimex.mall.entity.request

/**
 * 首页-商品推荐等
 */
class RecommendListRequest : BaseRequest("goods/getRankListFirst") {

}
