/*
 * Handles WeChat SDK responses for login and sharing in a screen with a transparent background.
 * Intents from onCreate and onNewIntent are passed, together with this handler, to
 * ShareConfig.handleIntent. onResp logs in with the auth code, reports a successful share through
 * ShareStateEvent, or shows a failure toast for denied or cancelled results, and finishes in each
 * of these cases.
 */
package com.solvimex.mall.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bx.mall.R
import com.solvimex.mall.ad.ShareConfig
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.event.ShareStateEvent
import com.solvimex.mall.util.ToastHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WeChatResActivity : Activity(), IWXAPIEventHandler {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent window keeps anything from showing while the response is handled.
        window.setBackgroundDrawableResource(R.color.transparent)
        ShareConfig.handleIntent(intent, this)
    }

    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ShareConfig.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}
    override fun onResp(resp: BaseResp?) {
        when (resp!!.errCode) {
            BaseResp.ErrCode.ERR_OK ->

                when (resp.type) {
                    ConstantsAPI.COMMAND_SENDAUTH -> {
                        // An auth response is cast to SendAuth.Resp, which throws if it is some
                        // other type, and its code is passed to AppSession.login.
                        val code = (resp as SendAuth.Resp).code
                        AppSession.login(code)
                        finish()
                    }
                    ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                        // The share's extra (e.g. "oid,<oid>") goes back with the result.
                        ShareStateEvent.post(true, ShareConfig.shareExtra, true)
                        finish()
                    }
                }

            BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // A denied or cancelled share shows "share failed"; any other type, such as login,
                // shows "login failed".
                if (resp.type ==
                    ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
                ) {
                    ToastHelper.showToast("分享失败")
                } else {
                    ToastHelper.showToast("登录失败")
                }
                finish()
            }
        }
    }

    companion object {
    }
}
