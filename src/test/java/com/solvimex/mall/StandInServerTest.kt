package com.solvimex.mall

import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.request.BuildOrderRequest
import com.solvimex.mall.entity.request.CartOrderConfirmRequest
import com.solvimex.mall.entity.request.LoginRequest
import com.solvimex.mall.entity.request.OrderListRequest
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.request.PrefixUrlRequest
import com.solvimex.mall.entity.request.ShoppingCartAddRequest
import com.solvimex.mall.entity.request.ShoppingCartRequest
import com.solvimex.mall.entity.request.UpdateShippingAddressRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.BuildOrderResponse
import com.solvimex.mall.entity.response.LoginResponse
import com.solvimex.mall.entity.response.OrderConfirmResponse
import com.solvimex.mall.entity.response.OrderListResponse
import com.solvimex.mall.entity.response.PrefixUrlResponse
import com.solvimex.mall.entity.response.ShoppingCartAddResponse
import com.solvimex.mall.entity.response.ShoppingCartResponse
import com.solvimex.mall.entity.response.UpdateAdressResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sends [req] through PrefixUrlStore.request as the app does; the reply, or "error:<msg>" as an exception. */
fun <T : BaseResponse> askStandIn(req: BaseRequest, cls: Class<T>): T {
    var reply: T? = null
    var error: String? = null
    PrefixUrlStore.request(req, cls, { reply = it }, { error = it })
    waitUntil { reply != null || error != null }
    return reply ?: throw IllegalStateException("error:$error")
}

/** The splash's first step (API base from app/appPrefixUrl), then a login by SMS code, as LoginFragment does. */
fun loginByRequests(mobile: String) {
    StandIn.server
    deviceReady()
    TokenStore.setToken(askStandIn(PrefixUrlRequest(), PrefixUrlResponse::class.java).data!!.prefixUrl!! + "/")
    askStandIn(PhoneCodeRequest(mobile, PhoneCodeRequest.CODE_REGISTER), BaseResponse::class.java)
    AppSession.setUser(askStandIn(LoginRequest(mobile, StandIn.server.lastSmsCode(mobile), 2), LoginResponse::class.java).data)
}

/** An unpaid order for the logged-in user: goods [gid] added to the cart, confirmed, built to a new default address. */
fun orderFromCart(gid: String): OrderSimpleBean {
    askStandIn(ShoppingCartAddRequest(gid, 1), ShoppingCartAddResponse::class.java)
    val cartId = askStandIn(ShoppingCartRequest(), ShoppingCartResponse::class.java).data!!.first { it.gid == gid }.cartId
    val mail = askStandIn(UpdateShippingAddressRequest("张三", "13912345678", "110000", "110100", "110101",
        "北京市,北京市,东城区", "长安街1号", 1, null), UpdateAdressResponse::class.java).data!!
    val confirm = askStandIn(CartOrderConfirmRequest(cartId, null, null, null), OrderConfirmResponse::class.java).data!!
    return askStandIn(BuildOrderRequest(confirm.cartId, mail.mailId, "", 1, 0.0, 0.0, null), BuildOrderResponse::class.java).data!!
}

/** The stand-in does each endpoint's work, reached through the app's own request classes and ApiClient. */
@RunWith(RobolectricTestRunner::class)
class StandInServerTest {
    @Test
    fun smsLoginThenCartThenOrderFromTheCart() {
        loginByRequests("13900300001")
        assertEquals("13900300001", AppSession.getUser()?.mobile)
        val wrongCode = runCatching { askStandIn(LoginRequest("13900300001", "000000", 2), LoginResponse::class.java) }
        assertEquals(true, wrongCode.exceptionOrNull()?.message?.startsWith("error:"))

        askStandIn(ShoppingCartAddRequest("102", 2), ShoppingCartAddResponse::class.java)
        val cart = askStandIn(ShoppingCartRequest(), ShoppingCartResponse::class.java).data!!
        assertEquals(listOf("102" to 2), cart.map { it.gid to it.buyNum })

        val order = orderFromCart("102")
        val listed = askStandIn(OrderListRequest(), OrderListResponse::class.java).data!!
        assertEquals(listOf(order.oid), listed.map { it.oid })
        assertEquals(2, listed[0].orderState)
        assertEquals("记忆棉枕头", listed[0].tarckList[0].goodsList[0].title)
        assertEquals("3", listed[0].tarckList[0].goodsList[0].buyNum)
    }
}
