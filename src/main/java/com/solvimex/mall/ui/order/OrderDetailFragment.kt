/*
 * Shows one order's details and lets the user act on it. initView reads the order id from the
 * arguments, loadOrderDetail fetches the order through ApiClient, and renderOrder fills the views
 * from the result; a failed request or empty data closes the screen. For a pending order
 * (trackState 2), updateCountDown reschedules itself every tick and reloads the order once the
 * time runs out, and countDownChain lets only the newest tick chain continue. EventBus handlers
 * cancel, close or reload the order, and reloads reuse the oid kept in orderBean, so they do
 * nothing before the first successful load.
 */
package com.solvimex.mall.ui.order

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.event.OrderCancelEvent
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.event.PaymentFinishEvent
import com.solvimex.mall.entity.request.OrderCancelRequest
import com.solvimex.mall.entity.request.OrderDeleteRequest
import com.solvimex.mall.entity.request.OrderDetailRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.OrderDetailResponse
import com.solvimex.mall.error.ServerErrorMessages
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.collect.SpecFragmentFactory
import com.solvimex.mall.dialog2.PayDialog
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DateUtilsHolder
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.OrderWaybillItemView
import kotlinx.android.synthetic.main.fragment_order_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_order_detail

    override fun isEventBusEnabled(): Boolean = true

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    companion object {
    }

    /**
     * Set only in loadOrderDetail's success callback; the copy button, cancelOrder and every
     * reload handler read the order number or oid from it.
     */
    private var orderBean: OrderSimpleBean? = null
    /**
     * Number of the newest countdown chain. renderOrder increments it, so after renders numbered 1
     * and 2, a still-pending tick of chain 1 sees 2 here and stops.
     */
    private var countDownChain = 0
    override fun initView() {
        // Without this argument, loadOrderDetail returns at once and the views stay empty.
        val oid = arguments?.getString("key_oid")
        navigation_bar.setTitle("订单详情")
        // All price figures and their unit labels share the one cached typeface.
        tv_mail.typeface = ResourceCache.typeface
        tv_mail_unit.typeface = ResourceCache.typeface
        tv_coupon_unit.typeface = ResourceCache.typeface
        tv_coupon.typeface = ResourceCache.typeface
        tv_cash_back_unit.typeface = ResourceCache.typeface
        tv_cash_back.typeface = ResourceCache.typeface
        tv_cash_red_unit.typeface = ResourceCache.typeface
        tv_cash_red.typeface = ResourceCache.typeface
        tv_total_unit.typeface = ResourceCache.typeface
        tv_total.typeface = ResourceCache.typeface
        loadOrderDetail(oid)
        tv_order_no_copy.setOnClickListener {
            activity?.let { context ->
                orderBean?.let {
                    // A missing order number ends the click silently, with no copy and no toast.
                    val no = it.orderNumber ?: return@setOnClickListener
                    CommonUtils.copyToClipboard(context, no)
                    ToastHelper.showToast("订单编号复制成功！")
                }
            }
        }
    }

    private fun loadOrderDetail(oid: String?) {
        // A null id sends no request and shows no loading indicator.
        oid ?: return
        showLoading()
        ApiClient.request(OrderDetailRequest(oid), OrderDetailResponse::class.java, {
            hideLoading()
            orderBean = it.data
            renderOrder(it.data)
        }, {
            hideLoading()
            ToastHelper.showToast(it)
            // On failure the error text is shown and the screen is closed.
            handleBackPress()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun renderOrder(bean: OrderSimpleBean?) {
        if (bean == null) {
            // A response without data is treated as a busy server: generic message, then the
            // screen closes.
            ToastHelper.showToast(ServerErrorMessages.getServerBusyMessageFor(""))
            handleBackPress()
            return
        }
        // The response can arrive after the fragment is detached or its views are gone; both
        // checks stop rendering then.
        isAdded || return
        tv_close ?: return
        // The first waybill's state drives the whole screen: 0 shows the close label with delete
        // and buy-again buttons, 2 shows the countdown with cancel and pay, and other states hide
        // the bottom bar.
        val trackState = bean.tarckList[0].trackState
        tv_close.visibility = if (trackState == 0) View.VISIBLE else View.GONE
        // Each render ends the older tick chain, whatever state the order is now in.
        val chain = ++countDownChain
        if (trackState == 2) {
            // 显示订单智能倒计时. A pending order starts a new tick chain; a countdown already at
            // or below zero is not shown, so it cannot trigger another reload.
            updateCountDown(bean.countDown?.toLongOrNull()?.takeIf { it > 0 }, chain)
        }
        ll_count_down.visibility = if (trackState == 2) View.VISIBLE else View.GONE
        tv_name.text = bean.addressInfo?.name
        tv_phone.text = bean.addressInfo?.mobileStr
        // Commas in the region prefix become spaces, so "A,B,C" is shown as "A B C", followed by a
        // space and the street address.
        val addressPrefix = bean.addressInfo?.addressPrefix?.replace(",", " ")
        tv_address.text = "$addressPrefix ${bean.addressInfo?.address}"
        // The first waybill always goes into the fixed owiv_01 view; further waybills get new
        // views in ll_waybills.
        owiv_01.bindWaybill(bean.tarckList[0], bean, true)
        if (bean.tarckList.size > 1) {
            // Child 0 is kept, and the extra rows from an earlier render are removed before new
            // ones are added, so a reload does not duplicate them.
            if (ll_waybills.childCount > 1) {
                ll_waybills.removeViews(1, ll_waybills.childCount - 1)
            }
            for (i in 1 until bean.tarckList.size) {
                ll_waybills.addView(
                    OrderWaybillItemView(
                        ll_waybills.context
                    ).bindWaybill(bean.tarckList[i], bean, true)
                )
            }
        }
        tv_mail.text = bean.mailPrice?.toString()
        tv_coupon.run {
            val coupon = bean.useCoupon
            // Each discount row shows only a positive amount, prefixed with a minus sign
            // (useCoupon 5 gives "-5"); null or 0 hides the value, its label and its unit.
            val couponVisible = coupon != null && coupon > 0
            if (couponVisible) {
                text = "-$coupon"
            }
            visibility = if (couponVisible) View.VISIBLE else View.GONE
            tv_coupon_text.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
            tv_coupon_unit.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        tv_cash_back.run {
            val cashBack = bean.useCashBack
            val cashBackVisible = cashBack != null && cashBack > 0
            if (cashBackVisible) {
                text = "-$cashBack"
            }
            visibility = if (cashBackVisible) View.VISIBLE else View.GONE
            tv_cash_back_text.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
            tv_cash_back_unit.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        tv_cash_red.run {
            val cashRed = bean.useCashRed
            val cashRedVisible = cashRed != null && cashRed > 0
            if (cashRedVisible) {
                text = "-$cashRed"
            }
            visibility = if (cashRedVisible) View.VISIBLE else View.GONE
            tv_cash_red_text.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
            tv_cash_red_unit.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        // The whole discount block hides when none of the three discount rows is visible.
        cl_coupon.visibility =
            if (tv_cash_red.visibility == View.VISIBLE ||
                tv_cash_back.visibility == View.VISIBLE ||
                tv_coupon.visibility == View.VISIBLE)
                View.VISIBLE else View.GONE
        tv_total.text = bean.totalPrice
        tv_order_no.text = "订单编号： ${bean.orderNumber}"
        tv_create_time.text = "下单时间： ${DateUtilsHolder.formatTime(bean.c_time)}"

        tv_pay_time.run {
            val payTime = bean.pay_time
            // An empty or "0" pay time means the order has no payment yet; this hides the pay
            // time, and cl_payment_info follows it below.
            val payVisible = !payTime.isNullOrEmpty() && payTime != "0"
            if (payVisible) {
                text = "支付时间： ${DateUtilsHolder.formatTime(payTime)}"
                tv_payment.text = bean.payMethod_2
            }
            visibility = if (payVisible) View.VISIBLE else View.GONE
        }
        cl_payment_info.visibility =
            if (tv_pay_time.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        // 底部按钮
        when (trackState) {
            0 -> {
                tv_left.apply {
                    text = "删除订单"
                    setOnClickListener {
                        // On success this posts OrderRefreshEvent with true, unlike the cancel
                        // paths, which post it with no argument.
                        ApiClient.request(OrderDeleteRequest(bean.oid), BaseResponse::class.java, {
                            ToastHelper.showToast("订单已删除。")
                            OrderRefreshEvent.post(true)
                        }, {
                            ToastHelper.showToast(it)
                        })
                    }
                }
                tv_right.apply {
                    text = "再次购买"
                    setOnClickListener {
                        // Buy again opens the spec screen for the first goods of the first
                        // waybill.
                        val gid = bean.tarckList[0].goodsList[0].gid
                        this@OrderDetailFragment.addFragment(SpecFragmentFactory.newInstance(gid))
                    }
                }
            }
            2 -> {
                tv_left.apply {
                    text = "取 消"
                    setOnClickListener { cancelOrder() }
                }
                tv_right.apply {
                    text = "支 付"
                    setOnClickListener {
                        // The dialog gets the order id, pay method, total price and cashbackCan
                        // from the rendered bean.
                        val payDialog = PayDialog.factory.newInstance(
                            bean.oid,
                            bean.payMethod,
                            bean.totalPrice,
                            bean.cashbackCan
                        )
                        payDialog.show(App.mainActivity!!.supportFragmentManager, payDialog.dialogTag)
                    }
                }
            }
        }
        // Only states 0 and 2 have bottom buttons; for any other state the bar is hidden.
        ll_bottom.visibility = if (trackState == 0 || trackState == 2) View.VISIBLE else View.GONE
    }

    /**
     * 订单智能倒计时
     * @param delta 相差时间
     * @param chain 本次倒计时的编号，只有最新的一次继续计时
     */
    private fun updateCountDown(delta: Long?, chain: Int) {
        // A tick stops if the fragment is detached, there is no time left to show, or a newer
        // render has started another chain.
        isAdded || return
        delta ?: return
        chain == countDownChain || return
        // Time used up triggers a reload, and if the order is still pending, the new render starts
        // a fresh chain.
        if (delta <= 0) {
            loadOrderDetail(orderBean?.oid)
            return
        }
        // The next tick is queued before drawing and subtracts 60000, the same as its delay:
        // 150000 becomes 90000, then 30000, then -30000, which reloads.
        CommonUtils.runOnUI(60000) { updateCountDown(delta - 60000, chain) }
        val t = DateUtilsHolder.formatCountDown(delta)
        // The label is rebuilt on each tick: "剩余 ", the formatted time in the accent color, then "
        // 自动关闭".
        tv_count_down?.text = "剩余 "
        val sb = SpannableString(t)
        sb.setSpan(ForegroundColorSpan(ResourceCache.getColor(R.color.text_color_ff6474)),
                0, t.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_count_down?.append(sb)
        tv_count_down?.append(" 自动关闭")
    }

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // Cancel only acts while this fragment is the top one.
        isTopFragment() || return
        val oid = orderBean!!.oid
        ApiClient.request(OrderCancelRequest(oid), BaseResponse::class.java, {
            ToastHelper.showToast("订单取消成功，请稍后更新状态。")
            // The refresh event posted here reaches onRefreshEvent, which reloads this order.
            OrderRefreshEvent.post()
        }, {
            ToastHelper.showToast(it)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(e: OrderCancelEvent) {
        // The event carries its own oid and is handled only by the top fragment, so screens lower
        // in the stack send no extra cancel requests.
        isTopFragment() || return
        ApiClient.request(OrderCancelRequest(e.oid), BaseResponse::class.java, {
            ToastHelper.showToast("订单取消成功，请稍后更新状态。")
            OrderRefreshEvent.post()
        }, {
            ToastHelper.showToast(it)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(e: OrderRefreshEvent) {
        // A delete refresh closes the screen; any other refresh reloads the current order.
        if (e.isDelete) {
            handleBackPress()
        } else {
            loadOrderDetail(orderBean?.oid)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFinishEvent(e: PaymentFinishEvent) {
        // A failed payment leaves the screen as it is.
        if (e.success) {
            loadOrderDetail(orderBean?.oid)
        }
    }
}
