package com.solvimex.mall.ad

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bx.mall.R
import com.fentenix.alpha.pay.listener.PayResultCallback
import com.fentenix.alpha.sdk.main.PayEntry
import com.solvimex.mall.account.fragment.MyOrderFragment
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.event.PaymentFinishEvent
import com.solvimex.mall.entity.request.PaymentBeforeRequest
import com.solvimex.mall.entity.response.PaymentBeforeResponse
import com.solvimex.mall.ui.order.OrderDetailFragment
import com.solvimex.mall.util.AppUtils
import com.solvimex.mall.util.ToastHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

class ShareConfig {

    companion object {
        /**
         * These are shared mutable fields, so any assignment is seen by every caller in the
         * process. Both ids start out null.
         */
        var wxApi: IWXAPI? = null
            get() {
                // Created and registered on first use, with appId when one was set.
                if (field == null) {
                    val id = appId ?: WX_APP_ID
                    field = WXAPIFactory.createWXAPI(App.getAppContext(), id, true).apply { registerApp(id) }
                }
                return field
            }

        var appId: String? = null
        var appSecret: String? = null
        val browserPackages: List<String> = listOf(
            "com.tencent.mtt",
            "com.ss.android.article.news",
            "com.tencent.qqmusic",
            "com.UCMobile",
            "com.tencent.mobileqq"

        )

        /** Same id as WXPayEntryActivity. */
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        /** WeChat takes thumbnails under 32 KB. */
        private const val THUMB_SIZE = 150

        /**
         * extra of the last share, to be handed back with the share result
         * (ShareStateEvent.post(true, shareExtra, true)), e.g. "oid,<oid>" for the cashback share.
         */
        var shareExtra: String = ""

        /**
         * Passes a WeChat result intent (login or share) to the handler's onReq/onResp.
         */
        fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler) {
            wxApi?.handleIntent(intent, handler)
        }

        /**
         * Shares a web page with a bundled thumbnail: isFriend true to a chat, false to Moments.
         */
        fun share(@DrawableRes thumb: Int, url: String, title: String, content: String, isFriend: Boolean, extra: String = "") {
            sendWebPage(ResourceUtils.getBitmap(thumb), url, title, content, isFriend, extra)
        }

        /**
         * As above with the thumbnail loaded from imageUrl; the bundled share icon stands in when
         * it cannot be loaded.
         */
        fun share(imageUrl: String, url: String, title: String, content: String, isFriend: Boolean, extra: String = "") {
            AppUtils.runOnIO {
                val thumb = try {
                    Glide.with(App.getAppContext()).asBitmap().load(imageUrl).submit(THUMB_SIZE, THUMB_SIZE).get()
                } catch (e: Exception) {
                    ResourceUtils.getBitmap(R.mipmap.ic_share)
                }
                AppUtils.runOnUI { sendWebPage(thumb, url, title, content, isFriend, extra) }
            }
        }

        /**
         * Shares a picture (a poster): isFriend true to a chat, false to Moments.
         */
        fun shareImage(bitmap: Bitmap, isFriend: Boolean) {
            val message = WXMediaMessage(WXImageObject(bitmap)).apply {
                thumbData = toThumbData(bitmap)
            }
            send(message, isFriend, "img", "")
        }

        private fun sendWebPage(thumb: Bitmap, url: String, title: String, content: String, isFriend: Boolean, extra: String) {
            val message = WXMediaMessage(WXWebpageObject(url)).apply {
                this.title = title
                description = content
                thumbData = toThumbData(thumb)
            }
            send(message, isFriend, "webpage", extra)
        }

        private fun send(message: WXMediaMessage, isFriend: Boolean, type: String, extra: String) {
            val api = wxApi ?: return
            if (!api.isWXAppInstalled) {
                ToastHelper.showToast("您还没有安装微信")
                return
            }
            shareExtra = extra
            api.sendReq(SendMessageToWX.Req().apply {
                transaction = type + System.currentTimeMillis()
                this.message = message
                scene = if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            })
        }

        private fun toThumbData(bitmap: Bitmap): ByteArray {
            val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
            val out = ByteArrayOutputStream()
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out)
            return out.toByteArray()
        }

        /**
         * Pays an order: pay/ABPayForApp gives the payment parameters, the payment SDK takes them,
         * and its result is posted as PaymentFinishEvent(success, oid, cashbackCan). payType 1 is
         * WeChat, 2 Alipay. An unpaid result shows the SDK's message and, as after a WeChat
         * payment (WXPayEntryActivity), opens the unpaid orders unless an order list or detail is
         * on top already.
         */
        fun pay(activity: Activity, oid: String, cashbackCan: String, payType: Int = 1) {
            PrefixUrlStore.request(PaymentBeforeRequest(oid), PaymentBeforeResponse::class.java, {
                PayEntry.startPay(activity, it.data?.payData ?: "", payType, PayResultCallback { resultCode, _, msg ->
                    if (resultCode == 0) {
                        PaymentFinishEvent.post(true, oid, cashbackCan)
                        return@PayResultCallback
                    }
                    if (!msg.isNullOrEmpty()) ToastHelper.showToast(msg)
                    val top = App.mainActivity?.supportFragmentManager?.fragments?.lastOrNull()
                    if (top is MyOrderFragment || top is OrderDetailFragment) return@PayResultCallback
                    PaymentFinishEvent.post(false, oid, cashbackCan)
                    App.showFragment(MyOrderFragment.newInstance(1))
                })
            }, {
                ToastHelper.showToast(it)
            })
        }
    }

}
