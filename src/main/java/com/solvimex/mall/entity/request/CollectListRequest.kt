/*
 * Pages through the user's collected goods from goods/collectList.
 */
package com.solvimex.mall.entity.request

class CollectListRequest : BasePageListRequest("goods/collectList") {
}
