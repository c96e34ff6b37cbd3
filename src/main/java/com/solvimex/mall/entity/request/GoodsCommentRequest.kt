/*
 * Holds a goods comment for goods/commentBefore: oid, logisticsId, gid, gsdid, the descInfo text
 * and three star ratings that stay 0 until set.
 */
package com.solvimex.mall.entity.request

open class GoodsCommentRequest : BaseRequest("goods/commentBefore") {

    var oid: String? = null

    var logisticsId: String? = null

    var gid: String? = null

    var gsdid: String? = null

    var descInfo: String? = null

    var describeStar: Int = 0

    var logisticsStar: Int = 0

    var serverStar: Int = 0

}
