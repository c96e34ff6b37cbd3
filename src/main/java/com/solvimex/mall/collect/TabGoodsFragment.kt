/*
 * Lists the goods of one home tab, read from its TabBean argument, in a HomeAdapter. Whether this
 * is the first tab is asked of the parent HomeFragment each time, and only then are the banner and
 * recommend headers requested, on view setup and again on every refresh.
 */
package com.solvimex.mall.collect

import android.os.Bundle
import com.solvimex.mall.ad.BannerHolder
import com.solvimex.mall.adapter.HomeAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.TabBean
import com.solvimex.mall.entity.request.BannerRequest
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.GoodsListRequest
import com.solvimex.mall.entity.request.RecommendListRequest
import com.solvimex.mall.entity.response.GoodsRecommendResponse
import com.solvimex.mall.home.fragment.HomeFragment

/**
 * 首页分类标签页: 一个分类(gtid)的商品列表(goods/getList)。首个标签页另有轮播图、菜单和推荐头部。
 */
class TabGoodsFragment : GoodsListFragment() {

    private var homeAdapter: HomeAdapter? = null

    private val tab: TabBean?
        get() = arguments?.getSerializable(KEY_TAB) as? TabBean

    /**
     * False when the parent is not a HomeFragment, so the tab then shows no headers.
     */
    private fun isFirstTab(): Boolean = (parentFragment as? HomeFragment)?.isFirstTab(tab) == true

    override fun createRequest(): BasePageListRequest {
        // A missing tab argument requests an empty gtid.
        return GoodsListRequest(tab?.gtid ?: "")
    }

    override fun createAdapter(): BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>> {
        // Kept so the header callbacks can fill it; they do nothing while it is null.
        return HomeAdapter(isFirstTab()).also { homeAdapter = it }
    }

    override fun initView() {
        super.initView()
        if (isFirstTab()) loadHeaders()
    }

    override fun onRefresh() {
        super.onRefresh()
        if (isFirstTab()) loadHeaders()
    }

    /** 轮播图(ad/getList)和推荐(goods/getRankListFirst) */
    private fun loadHeaders() {
        BannerHolder.repository.requestBanners(BannerRequest.PAGE_HOME) {
            homeAdapter?.setBanners(it.data)
        }
        PrefixUrlStore.request(RecommendListRequest(), GoodsRecommendResponse::class.java, {
            homeAdapter?.setRecommends(it.data)
        })
    }

    class Factory {
        fun create(tab: TabBean): TabGoodsFragment {
            return TabGoodsFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY_TAB, tab) }
            }
        }
    }

    companion object {
        private const val KEY_TAB = "key_tab"

        @JvmField
        val FACTORY = Factory()
    }
}
