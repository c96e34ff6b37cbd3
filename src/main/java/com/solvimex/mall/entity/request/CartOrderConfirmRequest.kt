/*
 * Confirms an order before payment, either for cart items or for one goods spec.
 */
package com.solvimex.mall.entity.request

import android.text.TextUtils

/**
 * The endpoint is picked at construction: a null or empty cartIdStr uses pay/firmOrderGoods with
 * gid, gsdid and buyNum, and any other value uses pay/firmOrderCart.
 */
class CartOrderConfirmRequest(
        //多个购物车id
        @JvmField val cartIdStr: String?,
        //商品id
        @JvmField val gid: String?,
        //商品规格id
        @JvmField val gsdid: String?,
        //选购数量
        @JvmField val buyNum: Int?,
        //推广id
        @JvmField val extenId: String?  = null)
    :BaseRequest(if (TextUtils.isEmpty(cartIdStr)) "pay/firmOrderGoods" else "pay/firmOrderCart") {
}
