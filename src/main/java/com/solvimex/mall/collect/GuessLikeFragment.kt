/*
 * A paged goods list under a goods detail page, fetched with GuessLikeRequest, while a
 * GoodsDetailViewModel keyed by the same goods id loads the goods shown in the adapter's header.
 * The view model's result is pushed both into the adapter and into the parent fragment, and
 * refresh reloads it alongside the list. The id comes only from arguments, so the fragment must be
 * built through newInstance.
 */
package com.solvimex.mall.collect

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.GoodsAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.GuessLikeRequest
import com.solvimex.mall.entity.response.GoodsListResponse
import com.solvimex.mall.view.NavigationBar
import com.solvimex.mall.viewmodel.GoodsDetailViewModel

/**
 * 商品详情的商品页: 商品信息(goods/info)在头部，下面是相似商品(goods/similarList)。
 * The loaded goods also go to the parent GoodsDetailFragment through bindGoods.
 */
class GuessLikeFragment : BaseListFragment<GoodsBean, BasePageListRequest, GoodsListResponse, BaseViewHolder<GoodsBean>, GoodsAdapter>() {

    private var goodsAdapter: GoodsAdapter? = null
    private var viewModel: GoodsDetailViewModel? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Empty when no arguments were set, and that empty id then goes into both the request and the
     * view model.
     */
    private val gid: String
        get() = arguments?.getString(KEY_GOODS_ID) ?: ""

    /**
     * Must be called before the view is set up: initView attaches it once, and a later call only
     * replaces the field.
     */
    fun setScrollListener(listener: RecyclerView.OnScrollListener): GuessLikeFragment {
        scrollListener = listener
        return this
    }

    override fun createRequest(): BasePageListRequest = GuessLikeRequest(true, gid)

    override fun getResponseClass(): Class<GoodsListResponse> = GoodsListResponse::class.java

    override fun createAdapter(): GoodsAdapter = GoodsAdapter().also { goodsAdapter = it }

    // Goods rows take one of two columns; the header rows span both.
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Falls back to 2, a full row, while the adapter does not exist yet.
                override fun getSpanSize(position: Int): Int = goodsAdapter?.getSpanSize(position) ?: 2
            }
        }
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        // The detail page has its own navigation bar.
        removeFromParent(bar)
    }

    override fun initView() {
        super.initView()
        scrollListener?.let { view?.findViewById<RecyclerView>(ViewIds.recycler_view)?.addOnScrollListener(it) }
        viewModel = GoodsDetailViewModel.obtainViewModel(this, gid)
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        viewModel?.getGoods()?.observe(this, Observer {
            goodsAdapter?.setGoods(it)
            (parentFragment as? GoodsDetailFragment)?.bindGoods(it)
        })
        viewModel?.load()
    }

    override fun refresh() {
        viewModel?.load()
        super.refresh()
    }

    companion object {
        private const val KEY_GOODS_ID = "key_goods_id"

        fun newInstance(gid: String): GuessLikeFragment {
            return GuessLikeFragment().apply {
                arguments = Bundle().apply { putString(KEY_GOODS_ID, gid) }
            }
        }
    }
}
