/*
 * Shows a paged red packet list built on BaseListFragment, whose hooks supply the response class,
 * adapter, request and empty state. type is read from arguments in initView before super.initView
 * runs. It is then passed to both SendRedPacketAdapter and RedPacketAllListRequest, and it also
 * picks the empty-state tip.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import com.bx.mall.R
import com.solvimex.mall.adapter.SendRedPacketAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.entity.request.RedPacketAllListRequest
import com.solvimex.mall.entity.response.RedPacketAllListResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

class SendRedPacketListFragment : BaseListFragment<RedPacketBean, RedPacketAllListRequest, RedPacketAllListResponse, BaseViewHolder<RedPacketBean>, SendRedPacketAdapter>() {
    companion object {
        fun newInstance(type: Int): SendRedPacketListFragment {
            return SendRedPacketListFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_type", type)
                }
            }
        }
    }

    override fun getResponseClass(): Class<RedPacketAllListResponse> {
        return RedPacketAllListResponse::class.java
    }

    override fun createAdapter(): SendRedPacketAdapter {
        return buildAdapter()
    }

    fun buildAdapter(): SendRedPacketAdapter {
        return SendRedPacketAdapter(type)
    }

    /**
     * Starts at 1 but is overwritten in initView; arguments must be set there, because the read
     * uses !!.
     */
    private var type = 1

    override fun initView() {
        type = arguments!!.getInt("key_type")
        // type is assigned before super.initView, so anything the base class builds during that
        // call sees the passed value rather than the default.
        super.initView()
    }

    override fun createRequest(): RedPacketAllListRequest {
        return buildRequest()
    }

    // A tab page inside RedPacketFragment, which has its own navigation bar.
    override fun onNavigationBarReady(navigationBar: NavigationBar?) {
        removeFromParent(navigationBar)
    }

    fun buildRequest() = RedPacketAllListRequest(type)

    override fun createEmptyFragment(): EmptyStateFragment {
        // Type 1 gets the first tip and every other type gets the second; both use the same
        // empty-state image.
        val tip =
            if (type == 1) "\u60a8\u76ee\u524d\u8fd8\u6ca1\u6709\u53ef\u53d1\u7ea2\u5305\u54e6" else "\u60a8\u8fd8\u6ca1\u6709\u53d1\u8fc7\u7ea2\u5305\u54e6"
        return EmptyStateFragment.Factory.create(R.mipmap.ic_red_packet_empty, tip)
    }
}
