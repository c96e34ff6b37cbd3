/*
 * Shows the refund detail for one logistics id taken from the arguments, and lets the user cancel
 * a refund that can still be cancelled. initView checks the id, sets up the list and calls
 * loadRefundDetail. On success, loadRefundDetail hands the response to bindRefundDetail; on
 * failure, it shows a toast and leaves the screen. bindRefundDetail fills the adapter and offers
 * the cancel action. A successful cancel reloads the same detail through loadRefundDetail and
 * posts OrderRefreshEvent.
 */
package com.solvimex.mall.ui.order

import android.text.TextUtils
import com.bx.mall.R
import com.solvimex.mall.adapter.OrderRefundAdapter
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.request.OrderRefundCancelRequest
import com.solvimex.mall.entity.request.OrderRefundDetailRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.OrderRefundDetailResponse
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_order_refund_detail.*

class RefundDetailFragment : BaseFragment() {

    companion object {
        val factory = RefundDetailFragmentFactory()
    }

    override fun initData() {
        setupNavigationBar(navigation_bar);
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_refund_detail;
    }

    override fun initView() {
        navigation_bar.setTitle("退单详情");
        val logisticsId = arguments?.getString("key_logistics_id");
        // TextUtils.isEmpty is true for both null and an empty string, so the later logisticsId!!
        // only runs with a non-empty id; otherwise the screen is left at once.
        if(TextUtils.isEmpty(logisticsId)) {
            ToastHelper.showToast("参数错误");
            handleBackPress();
            return;
        }

        val adapter = OrderRefundAdapter();

        rv_content.itemAnimator = null
        rv_content.layoutManager = FXLinearLayoutManager(activity!!);
        rv_content.adapter = adapter;

        loadRefundDetail(logisticsId!!, adapter);
    }

    private fun loadRefundDetail(logisticsId: String, adapter: OrderRefundAdapter) {

        // Each call shows the loading indicator and both callbacks hide it again, so a reload
        // after a cancel gets the same handling.
        showLoading();
        ApiClient.request(
            OrderRefundDetailRequest(logisticsId),
            OrderRefundDetailResponse::class.java,
            {
                hideLoading();

                bindRefundDetail(adapter, it, logisticsId);

            },
            {
                hideLoading();
                ToastHelper.showToast(it);
                // A failed load leaves the screen rather than showing an empty detail.
                handleBackPress();
            }
        )
    }

    private fun bindRefundDetail(
        adapter: OrderRefundAdapter,
        response: OrderRefundDetailResponse,
        logisticsId: String
    ) {
        adapter.setGoodsList(response.data?.goodsList);
        adapter.setItems(response.data?.refundList);
        navigation_bar ?: return

        // Only the first refund entry decides the cancel action. Missing data or a missing or
        // empty list gives null here.
        val refundBean = response.data?.refundList?.getOrNull(0);

        // Only a refund in state 2 can still be cancelled
        if (refundBean != null && refundBean.refundState == 2) {
            navigation_bar.setRightTitleAction("撤销退款"){
                cancelRefund(logisticsId, adapter)
            }
        }
        // This runs on every bind, so after a reload whose first entry is no longer in state 2,
        // the action set earlier is hidden again.
        navigation_bar.setRightTitleVisible(refundBean?.refundState == 2);
    }

    private fun cancelRefund(logisticsId: String, adapter: OrderRefundAdapter) {
        ApiClient.request(
            OrderRefundCancelRequest(logisticsId),
            BaseResponse::class.java,
            {
                ToastHelper.showToast("撤销成功。");
                // Reloading updates both lists and the right action from the new refund state
                // before OrderRefreshEvent is posted.
                loadRefundDetail(logisticsId, adapter)
                OrderRefreshEvent.post();
            },
            {
                // A failed cancel only shows the message; the detail stays as it was loaded.
                ToastHelper.showToast(it);
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
