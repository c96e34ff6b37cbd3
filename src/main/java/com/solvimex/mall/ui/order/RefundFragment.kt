/*
 * Runs the refund or after-sales request page for a waybill that arrives serialized in the
 * arguments. initView lists the waybill's goods in a four-column grid through OrderCommentAdapter,
 * then calls requestRefundBefore. That pre-check fills refundBeforeBean, which caps the amount in
 * the adapter and supplies the amounts copied into the request. The submit action is bound only
 * once the pre-check has succeeded and a selection has been reported. submitRefund checks the
 * adapter's inputs, builds a plain or multi-image request and sends it.
 */
package com.solvimex.mall.ui.order

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.OrderCommentAdapter
import com.solvimex.mall.app.App
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.OrderRefundBeforeBean
import com.solvimex.mall.entity.bean.OrderWaybillBean
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.request.OrderRefundBeforeRequest
import com.solvimex.mall.entity.request.OrderRefundFileRequest
import com.solvimex.mall.entity.request.OrderRefundRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.OrderRefundBeforeResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.util.IntentHelper
import com.solvimex.mall.view.NavigationBar
import com.solvimex.mall.widget.recycler.FXGridLayoutManager
import java.io.File

/**
 * 申请退款
 *
 */

class RefundFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_order_refund
    }

    override fun initData() {
        setupNavigationBar(requireView().findViewById(ViewIds.navigation_bar))
    }

    /**
     * Null until the pre-check succeeds. submitRefund force-unwraps its fields, so submit must
     * never be bound before this is set.
     */
    private var refundBeforeBean: OrderRefundBeforeBean? = null
    /**
     * Last position reported by the adapter's change listener. requestRefundBefore treats 0 as
     * "nothing chosen yet".
     */
    private var selectedIndex: Int = 0
    override fun initView() {

        val navigationBar = requireView().findViewById<NavigationBar>(ViewIds.navigation_bar)
        navigationBar.setTitle("退单/售后")

        val bundle = arguments
        val mOrderWaybillBean = bundle?.getSerializable("key_waybill") as? OrderWaybillBean
        if (null == mOrderWaybillBean) {
            ToastHelper.showToast("参数错误")
            // On missing arguments the page closes, and the return skips setting up the list and
            // the pre-check request.
            handleBackPress()
            return
        }
        val adapter = OrderCommentAdapter()
        adapter.setItems(mOrderWaybillBean.goodsList)
        // Submit binding is reached from two sides. If the user picks before the response arrives,
        // the response callback binds it. If the response arrives first, this listener binds it on
        // the next change.
        adapter.setChangeListener { selectedPosition ->
            selectedIndex = selectedPosition
            if (refundBeforeBean != null) {
                bindSubmit(adapter, mOrderWaybillBean)
            }
        }
        val gm = FXGridLayoutManager(activity!!, 4)
        // Each item's width, out of the grid's 4 columns, comes from the adapter.
        gm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position)
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.rv_content).layoutManager = gm
        requireView().findViewById<RecyclerView>(ViewIds.rv_content).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rv_content).itemAnimator = null
        requestRefundBefore(mOrderWaybillBean, adapter)
    }

    private fun bindSubmit(adapter: OrderCommentAdapter, mOrderWaybillBean: OrderWaybillBean) {
        val navigationBar = view?.findViewById<NavigationBar>(ViewIds.navigation_bar) ?: return
        navigationBar.setRightTitleAction("提交") {
            submitRefund(adapter, mOrderWaybillBean)
        }
    }

    private fun submitRefund(adapter: OrderCommentAdapter, mOrderWaybillBean: OrderWaybillBean) {
        val causeType = adapter.getReasonType()
        // A reason type of 0 means no reason has been picked.
        if (causeType == 0) {
            ToastHelper.showToast("请选择退款原因")
            return
        }
        val refundType = adapter.getRefundType()


        val goodsState = adapter.getGoodsState()
        // Goods state is required only for refund type 1.
        if (refundType == 1 && goodsState == 0) {
            ToastHelper.showToast("请选择货物状态")
            return
        }

        val customMoney = adapter.getFirstInput()?.text?.toString()?.trim()?.toDoubleOrNull()
        if (customMoney == null) {
            ToastHelper.showToast("请输入正确退款金额")
            return
        }
        // Zero and negative amounts are rejected.
        if (customMoney <= 0) {
            ToastHelper.showToast("退款金额必须大于零")
            return
        }
        // The cap applies only to refund type 2. For example, with refundMoney 50.0, an input of
        // 60 is rejected for type 2 but passes this check for type 1.
        if (refundType == 2 && customMoney > refundBeforeBean?.refundMoney!!) {
            ToastHelper.showToast("退款金额不能超过商品价格")
            return
        }
        val descInfo = adapter.getSecondInput()?.text?.toString()?.trim()

        val fileList = adapter.getImageUris()
        val request: OrderRefundRequest

        // Without images a plain request is sent. With images, only the first three URIs are
        // attached, and any further ones are ignored.
        if (fileList.isEmpty()) {
            request = OrderRefundRequest()
        } else {
            val requestFiles = OrderRefundFileRequest()
            // Each URI is turned into a file path through IntentHelper before it is wrapped in a
            // File.
            requestFiles.img1 = File(IntentHelper().getPathFromUri(fileList[0]))
            if (fileList.size > 1) {
                requestFiles.img2 = File(IntentHelper().getPathFromUri(fileList[1]))
            }
            if (fileList.size > 2) {
                requestFiles.img3 = File(IntentHelper().getPathFromUri(fileList[2]))
            }
            request = requestFiles
        }

        request.logisticsId = mOrderWaybillBean.logisticsId!!
        request.refundType = refundType
        request.goodsState = goodsState
        request.causeType = causeType
        request.descInfo = descInfo
        request.customMoney = customMoney

        // These three amounts come from the pre-check response, while customMoney carries what the
        // user typed.
        request.refundMoney = refundBeforeBean?.refundMoney!!
        request.refundCommission = refundBeforeBean?.refundCommission!!
        request.refundCashBack = refundBeforeBean?.refundCashBack!!

        showLoading()
        PrefixUrlStore.request(request, BaseResponse::class.java, { response ->
            hideLoading()
            // This page is left and order lists are refreshed first, and the detail page opens 100
            // ms later through the main activity, since this fragment is detached by then.
            handleBackPress()
            OrderRefreshEvent.post()
            CommonUtils.helper.runDelayed(100) {
                App.showFragment(
                    RefundDetailFragment.factory.newInstance(
                        mOrderWaybillBean.logisticsId!!
                    )
                )
            }
        }, { message ->
            hideLoading()
            ToastHelper.showToast(message)
        })
    }

    /**
     * 检验是否可以退款
     *
     * @param mOrderWaybillBean
     */
    private fun requestRefundBefore(
        mOrderWaybillBean: OrderWaybillBean,
        adapter: OrderCommentAdapter
    ) {
        // The loading indicator is hidden in both callbacks.
        showLoading()
        PrefixUrlStore.request(
            OrderRefundBeforeRequest(
                mOrderWaybillBean.oid!!,
                mOrderWaybillBean.logisticsId!!
            ),
            OrderRefundBeforeResponse::class.java,
            { response ->
                refundBeforeBean = response.data
                adapter.setMaxRefundMoney(refundBeforeBean?.refundMoney)
                hideLoading()
                // Binds submit here only if the user already made a selection before the response
                // arrived.
                if (0 != selectedIndex) {
                    bindSubmit(adapter, mOrderWaybillBean)
                }
            },
            { message ->
                hideLoading()
                ToastHelper.showToast(message)
                // A failed pre-check leaves the page, since submitting would need its amounts.
                handleBackPress()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val factory = RefundFragmentFactory()
    }
}
