package com.solvimex.mall.entity.request

/**
 * 首页-商品排行(程序入口1)
 *
 * @param rankType 类型 1=实时聚惠 2=中端同品
 */
class TabListRequest(
    val rankType: Int? = null
) : BasePageListRequest("goods/getTypeList")
