/*
 * Lists the user's red packets by supplying the request, response class, adapter and empty state
 * that BaseListFragment asks for. buildAdapter first fills the adapter's money and count from the
 * fragment arguments, then asks for the totals and overwrites them when the reply arrives. If the
 * arguments carry an id, it also fetches that packet's details and shows them in a dialog. Which
 * of these paths runs depends on the companion factory used to create the fragment.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import android.text.TextUtils
import com.bx.mall.R
import com.solvimex.mall.adapter.RedPacketAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.entity.request.MyRedPacketListRequest
import com.solvimex.mall.entity.request.RedPacketInfoRequest
import com.solvimex.mall.entity.request.RedPacketTotalRequest
import com.solvimex.mall.entity.response.RedPacketAllListResponse
import com.solvimex.mall.entity.response.RedPacketInfoResponse
import com.solvimex.mall.entity.response.RedPacketTotalResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.dialog2.ReceivedRedPacketDialog
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

class RedPacketListFragment : BaseListFragment<RedPacketBean, MyRedPacketListRequest, RedPacketAllListResponse, BaseViewHolder<RedPacketBean>, RedPacketAdapter>() {
    override fun createRequest(): MyRedPacketListRequest {
        return newRequest()
    }

    fun newRequest(): MyRedPacketListRequest {
        return MyRedPacketListRequest()
    }

    override fun getResponseClass(): Class<RedPacketAllListResponse> {
        return RedPacketAllListResponse::class.java
    }

    override fun createAdapter(): RedPacketAdapter {
        return buildAdapter()
    }

    fun buildAdapter(): RedPacketAdapter {
        // A missing key or a null value both fall back to "0", so the header has values before the
        // totals reply arrives.
        val redMoney = arguments?.getString("KEY_red_money") ?: "0"
        val redNum = arguments?.getString("KEY_red_num") ?: "0"
        val adapter = RedPacketAdapter()
        adapter.setRedPacketInfo(redMoney, redNum)
        //请求余额
        PrefixUrlStore.request(RedPacketTotalRequest(), RedPacketTotalResponse::class.java,
            { response ->
                val redMoney = response.data?.redMoney ?: "0"
                val redNum = response.data?.redNum ?: "0"
                // Server totals replace the argument values; null data or null fields become "0".
                adapter.setRedPacketInfo(redMoney, redNum)
            })


        //红包明细详情
        val redId = arguments?.getString("KEY_red_id")
        // isEmpty is true for both null and "", so fragments made by newInstance skip the detail
        // request.
        if (!TextUtils.isEmpty(redId)){
            PrefixUrlStore.request(RedPacketInfoRequest(redId!!), RedPacketInfoResponse::class.java,
                { response ->

                    response.data?.let {
                        // The dialog appears only when the reply has data and the fragment still
                        // has a context.
                        context?.let { ctx -> ReceivedRedPacketDialog.create(it).showSafely(ctx) }
                    }
                })
        }

        // The adapter is returned at once; both requests update it later, when their replies
        // arrive.
        return adapter
    }

    override fun getBackgroundColor(): Int {
        return ResourceCache.getColor(R.color.text_color_white)
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar!!.setTitle(ResourceCache.getString(R.string.my_red_packet_title)).setSplitVisible(true)
    }

    override fun createEmptyFragment(): EmptyStateFragment {
        // Supplies the icon and message for the list's empty state.
        return EmptyStateFragment.Factory.create(
            R.mipmap.ic_red_packet_empty,
            ResourceCache.getString(R.string.red_packet_empty)
        )
    }

    companion object {

        /**
         * These keys must match the ones buildAdapter reads, or the adapter falls back to
         * "0".
         */
        fun newInstance(redMoney: String?, redNum: String?): RedPacketListFragment {
            // Null values are stored as given and then read back as "0".
            val args = Bundle()
            args.putString("KEY_red_money", redMoney)
            args.putString("KEY_red_num", redNum)
            return RedPacketListFragment().apply {
                arguments = args
            }
        }

        /**
         * Only the id is stored, so buildAdapter opens the detail dialog and takes money and
         * count from the totals request.
         */
        fun newInstanceWithId(redId: String?): RedPacketListFragment {
            // No money or count keys are set, so the adapter starts at "0" until the totals reply
            // arrives.
            val args = Bundle()
            args.putString("KEY_red_id", redId)
            return RedPacketListFragment().apply {
                arguments = args
            }
        }
    }
}
