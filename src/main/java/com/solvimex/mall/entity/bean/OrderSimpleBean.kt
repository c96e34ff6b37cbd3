package com.solvimex.mall.entity.bean

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import java.io.Serializable

/**
 * @Description : 简单的订单数据(不带物流)
 */
class OrderSimpleBean(
    val oid: String,                      //订单id
    val uid: String,                    //下单人id
    val orderNumber: String,             //订单编号
    @OrderState val orderState: Int,       //订单状态 0:交易关闭 99:交易成功 2:等待买家付款 3:等待商家发货 4:商家已发货 6:售后处理中 7:售后结束
    val totalPrice: String,      //订单总价
    val mailPrice: Double?,          //运费
    val totalNum: String,        //订单商品总数
    val useCommission: Double?,      //使用佣金
    val useCashRed: Double?,         //使用赠送金
    val useCoupon: Double?,          //使用优惠券
    val useCashBack: Double?,        //使用返息收益
    val c_time: String,      //创建时间
    val u_time: String,      //修改时间
    val pay_time: String,    //支付时间
    val payMethod: Int,              //支付方式
    val remark: String,              //备注
    val shareState: Int?,            //是否能分享提示 0 可分享提示
    val countDown: String?,          //订单传给倒计时时间
    val nowL: String?,               //此处没用
    val addressInfo: ShippingAdressBean?,       //地址
    val tarckList: List<OrderWaybillBean>,      //每一个订单号的内容
    val cashbackCan: String                     //返息占比
) : Serializable {

    /**
     * A null shareState counts as not shareable, so the invite cloud stays hidden.
     */
    val isInviteVis get() = shareState != null && shareState == 0   //是否显示邀请云朵

    /**
     * Resolved on every read, not cached. Codes 1 to 4 have their own labels; 0, negatives and any
     * unknown code fall back to the "other" label.
     */
    val payMethod_2: String get() = ResourceCache.resourceUtils.getString(
        when (payMethod) {
            1 -> R.string.text_wechart_pay//微信支付
            2 -> R.string.text_alipay_pay//支付宝支付
            3 -> R.string.text_balance_pay//余额支付
            4 -> R.string.text_thrid_party_pay//第三方支付
            else -> R.string.text_other_pay//其他
        }
    )

    //=============================== 订单状态 ===============================
    annotation class OrderState

    /**
     * State codes are not contiguous: success is 99, not 1. Code 5 renders the same text as 99,
     * and code 7 the same as after-sale sub-state 6.
     */
    companion object {
        const val STATE_CLOSED = 0//交易关闭
        const val STATE_FINISHED = 99//交易成功
        const val STATE_UNPAID = 2//等待买家付款
        const val STATE_UNDELIVERED = 3//等待商家发货
        const val STATE_UNRECEIVED = 4//商家已发货
        const val STATE_UNCOMMENT = 5//交易成功:未评价
        const val STATE_UNDER_SERVICE = 6//交易处理中
        const val STATE_WITHDRAW_FINISH = 7//交易处理中:退款成功
    }

}
