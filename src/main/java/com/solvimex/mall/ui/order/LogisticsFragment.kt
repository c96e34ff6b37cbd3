/*
 * Shows the tracking history for one order waybill inside a list fragment whose list is
 * OrderLogisticsAdapter, while the base class loads goods through GuessLikeRequest and
 * GoodsListResponse. createAdapter builds the adapter, hands it the waybill from the arguments,
 * then either uses a LogisticsInfoBean passed in by newInstance or fetches one through
 * requestLogistics. Traces that are fetched are reversed in place before display; traces that are
 * passed in are shown as given. A CheckMoreEvent expands the traces on the main thread.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import com.google.gson.Gson
import com.solvimex.mall.adapter.OrderLogisticsAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.LogisticsInfoBean
import com.solvimex.mall.entity.bean.OrderWaybillBean
import com.solvimex.mall.entity.event.CheckMoreEvent
import com.solvimex.mall.entity.request.GuessLikeRequest
import com.solvimex.mall.entity.request.LogisticsInfoRequest
import com.solvimex.mall.entity.response.CommonInfoResponse
import com.solvimex.mall.entity.response.GoodsListResponse
import com.solvimex.mall.base.BaseListFragment
import kotlinx.android.synthetic.main.fragment_recyler_view_base.navigation_bar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 物流详情碎片
 *
 */
class LogisticsFragment : BaseListFragment<GoodsBean, GuessLikeRequest, GoodsListResponse, BaseViewHolder<GoodsBean>, OrderLogisticsAdapter>() {

    /**
     * Set only in createAdapter; the network callback and onCheckMoreEvent update the list through
     * this reference and do nothing while it is null.
     */
    private var waybillAdapter: OrderLogisticsAdapter? = null

    private var orderWaybill: OrderWaybillBean? = null

    override fun initView() {
        super.initView()
        navigation_bar.setTitle("物流信息")
    }

    override fun createRequest() = GuessLikeRequest()

    override fun getResponseClass(): Class<GoodsListResponse> {
        return GoodsListResponse::class.java
    }

    override fun createAdapter(): OrderLogisticsAdapter {
        waybillAdapter = OrderLogisticsAdapter()
        // The waybill argument is required: casting a missing value to the non-null type throws,
        // and requestLogistics depends on this field.
        orderWaybill = arguments?.getSerializable("key_order_waybill") as OrderWaybillBean
        waybillAdapter?.setWaybill(orderWaybill)
        // Optional, because newInstance stores key_logistics only when a bean is given, so null
        // here means the traces must be fetched.
        val logistics = arguments?.getSerializable("key_logistics") as? LogisticsInfoBean
        if (logistics == null) {
            requestLogistics()
        } else {
            waybillAdapter?.setTraces(logistics.Traces)
            // 将物流信息显示在物流状态处
            waybillAdapter?.setLogisticsState(logistics.State)
        }
        return waybillAdapter!!
    }

    /**
     * 请求物流信息
     */
    private fun requestLogistics() {
        // Both the waybill and its logisticsId must be non-null, or this throws before any request
        // is sent.
        val logisticsId = orderWaybill!!.logisticsId
        PrefixUrlStore.request(LogisticsInfoRequest(logisticsId!!), CommonInfoResponse::class.java, {
            // The response data is the courier's JSON text, parsed into a LogisticsInfoBean.
            val bean = Gson().fromJson(it.data.toString(), LogisticsInfoBean::class.java)
            // 倒序排列物流轨迹
            bean.Traces.reverse()
            waybillAdapter?.setTraces(bean.Traces)
            // 将物流信息显示在物流状态处
            waybillAdapter?.setLogisticsState(bean.State)
        })
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckMoreEvent(event: CheckMoreEvent) {
        waybillAdapter?.expandTraces()
    }

    companion object {
        /**
         * Pass a null bean to make the fragment fetch the logistics itself when its adapter is
         * created.
         */
        fun newInstance(orderWaybill: OrderWaybillBean, bean: LogisticsInfoBean?): LogisticsFragment {
            val bundle = Bundle()
            bundle.putSerializable("key_order_waybill", orderWaybill)
            bean?.let { bundle.putSerializable("key_logistics", it) }
            return LogisticsFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun isEventBusEnabled(): Boolean = true
}
