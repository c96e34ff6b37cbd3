/*
 * Shows the page after a successful payment, with a paged goods list that the base list fragment
 * loads through a GuessLikeRequest, parses as GoodsListResponse and binds through a
 * GoodsListAdapter. When the view is set up, it reads the order id and cashback amount from the
 * arguments that PaymentSuccessFragmentFactory writes. It shows PaySuccessDialog when that amount
 * is positive. Two event bus handlers react to actions outside this page: CheckOrderEvent swaps
 * this page for the order list, and KeepShoppingEvent switches the main activity to its first tab.
 */
package com.solvimex.mall.ui.order

import com.bx.mall.R
import com.solvimex.mall.account.fragment.MyOrderFragment
import com.solvimex.mall.adapter.GoodsListAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.dialog2.PaySuccessDialog
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.event.CheckOrderEvent
import com.solvimex.mall.entity.event.KeepShoppingEvent
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.GuessLikeRequest
import com.solvimex.mall.entity.response.GoodsListResponse
import com.solvimex.mall.view.NavigationBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Payment successful page
 */
class PaymentSuccessFragment : BaseListFragment<GoodsBean, BasePageListRequest, GoodsListResponse, BaseViewHolder<GoodsBean>, BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>>() {
    override fun createRequest(): BasePageListRequest {
        return buildRequest()
    }

    override fun getResponseClass(): Class<GoodsListResponse> {
        return GoodsListResponse::class.java
    }

    override fun createAdapter(): BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>> {
        return buildAdapter()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        // The right title is hidden here, but its action is still set, and it does the same as
        // onCheckOrderEvent.
        bar?.setTitle("支付成功")?.setRightTitleVisible(false)?.setRightTitleColor(
            ResourceCache.getColor(R.color.text_color_black)
        )?.setRightTitleAction("查看订单") {
            // The order list is added before this fragment is removed. The `!!` throws if the
            // fragment is no longer attached to an activity.
            addFragment(MyOrderFragment())
            activity?.supportFragmentManager!!.beginTransaction().remove(this)
                .commit()
        }
    }

    override fun initView() {

        super.initView()

        // The order id is only force-unwrapped when the dialog is shown, so a missing id does no
        // harm while the cashback is zero.
        val oid = arguments?.getString("key_oid")
        val cashbackCan = arguments?.getString("key_cashback_can")
        // The dialog only shows for a positive amount. The factory stores "0" when no amount was
        // given, and an empty or unreadable amount counts as 0, so no dialog appears then.
        if ((cashbackCan!!.toDoubleOrNull() ?: 0.0) > 0) {
            PaySuccessDialog.factory.newInstance(cashbackCan, oid!!)
                .showSafely(context!!)
        }
    }

    fun buildRequest(): GuessLikeRequest {
        return GuessLikeRequest()
    }

    fun buildAdapter(): GoodsListAdapter {
        return GoodsListAdapter()
    }

    /**
     * eventbus callback
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckOrderEvent(event: CheckOrderEvent) {
        addFragment(MyOrderFragment())
        activity?.supportFragmentManager!!.beginTransaction().remove(this).commit()
    }

    /**
     * eventbus callback
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeepShoppingEvent(event: KeepShoppingEvent) {
        // If there is no main activity, the event is dropped without navigating.
        val activity = App.getMainActivity()
        if (null != activity) {
            activity.navigateToTab(0)
        }
    }

    companion object {
        val factory = PaymentSuccessFragmentFactory()
    }
}
