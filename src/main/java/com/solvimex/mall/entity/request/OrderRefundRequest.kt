package com.solvimex.mall.entity.request

/**
 * 个人中心>>申请退款
 */
open class OrderRefundRequest : BaseRequest("order/refund") {

    /**
     * 物流主键
     */
    var logisticsId: String? = null

    /**
     * 	退款类型 0-退货退款 1-仅退款
     */
    var refundType: Int = 0

    /**
     * 商品状态 0-已收到货 1-未收到货
     * 如果退款类型是仅退款，商品状态不管真或假都是可以退货退款。
     * 如果退款类型是退货退款，商品状态是已收到货，那么可以退货退款；如果商品状态是未收到货，那么退款类型只能是仅退款
     */
    var goodsState: Int = 0

    /**
     * 原因种类 1-多拍/错拍/不想要 2-不想买了 3-商家缺货 4-一直未发货 5-快递一直未送到 6-货物破损 7-其他
     */
    var causeType: Int = 0

    /**
     * 拒绝原因
     */
    var descInfo: String? = null

    /**
     * 总的退款金额
     */
    var refundMoney: Double? = null

    /**
     * 扣除代理收益
     */
    var refundCommission: String? = null

    /**
     * 现金账户
     */
    var refundCashBack: String? = null

    /**
     * 自定义的退款金额
     */
    var customMoney: Double? = null

}
