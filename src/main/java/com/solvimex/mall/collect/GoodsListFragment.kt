/*
 * Base class for goods lists that use the home-page item adapter and load five items per page.
 * Subclasses provide the request. The navigation bar is removed. When the fragment has no parent
 * fragment, its top content frame is pushed down by the status bar height.
 */
package com.solvimex.mall.collect

import android.widget.FrameLayout
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.HomeAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.GoodsListResponse
import com.solvimex.mall.util.StatusBarHelper
import com.solvimex.mall.view.NavigationBar

abstract class GoodsListFragment : BaseListFragment<GoodsBean, BasePageListRequest, GoodsListResponse, BaseViewHolder<GoodsBean>, BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>>() {

    override fun onNavigationBarReady(bar: NavigationBar?) {
        removeFromParent(bar)
    }

    override fun initData() {
        // A nested instance gets no offset. A view without fl_content_top gets none either.
        if (parentFragment != null) return

        val view = view?.findViewById<FrameLayout>(ViewIds.fl_content_top) ?: return

        StatusBarHelper.applyHeightOffset(view, true)
    }

    override fun getResponseClass(): Class<GoodsListResponse> {
        return GoodsListResponse::class.java
    }

    override fun createAdapter(): BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>> {
        return HomeAdapter()
    }

    override val pageSize: Int
        get() = 5

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
