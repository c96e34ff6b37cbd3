/*
 * Receives WeChat Pay SDK callbacks and turns a payment response into a PaymentFinishEvent.
 * onCreate and onNewIntent hand each incoming intent to the IWXAPI, which calls back into onResp,
 * and only pay-type responses are acted on. A success posts a positive event. A failure posts a
 * negative event and opens the order list, unless the main activity's top fragment already shows
 * orders.
 */
package com.solvimex.mall.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.solvimex.mall.app.App
import com.solvimex.mall.entity.event.PaymentFinishEvent
import com.solvimex.mall.account.fragment.MyOrderFragment
import com.solvimex.mall.ui.order.OrderDetailFragment
import com.solvimex.mall.util.CommonUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent asserts that it is non-null.
     */
    private  var wxApi: IWXAPI? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi!!.handleIntent(intent, this)
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later reads of intent see it rather than the launching one.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val payResp = if (resp is PayResp) resp else null
            // The first two comma-separated fields of extData go into the event. With no PayResp
            // or no extData, both are empty strings; without a comma the second one is.
            val extInfo: List<String>? = payResp?.extData?.split(",")
            // Only error code 0 counts as success; every other code, cancellation included, takes
            // the failure branch.
            if (resp.errCode == 0) {
                (CommonUtils.runDelayed(
                    200

                ) {
                    PaymentFinishEvent.post(
                        true,
                        extInfo?.get(0) ?: "",
                        extInfo?.getOrNull(1) ?: ""
                    )
                })
            } else {
                // A missing main activity or fragment manager gives an empty list, so the check
                // below is skipped and the failure event is posted.
                val mainFragments = App.mainActivity?.supportFragmentManager?.fragments
                    ?: arrayListOf()
                if (mainFragments.isNotEmpty()) {
                    val lastFragment = mainFragments.lastOrNull()
                    if (lastFragment != null &&
                        (lastFragment::class == MyOrderFragment::class
                                || lastFragment::class == OrderDetailFragment::class)
                    ) {
                        // The user is already on an order page, so no event is posted and no order
                        // list is opened.
                        finish()
                        return
                    }
                }
                (CommonUtils.runDelayed(
                    200

                ) {
                    PaymentFinishEvent.post(
                        false,
                        extInfo?.get(0) ?: "",
                        extInfo?.getOrNull(1) ?: ""
                    )
                    App.showFragment(
                        MyOrderFragment.newInstance(1)
                    )
                })
            }
            // This runs before either delayed block, so the event is posted about 200 ms after
            // this activity has been asked to finish.
            finish()
        }
    }
}
