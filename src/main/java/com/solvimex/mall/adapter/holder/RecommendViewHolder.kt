/*
 * Binds the home page's recommend header, which has hot, commission and boutique sections.
 * bindRecommends walks the given list and routes each entry by rankType to its section's views,
 * while the click listeners set in init open a HomeRecommendFragment for the matching type through
 * App.mainActivity. Sections are only written when a matching entry with data arrives, so anything
 * not covered by the latest list keeps its previous content. The generic bind is empty.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.collect.HomeRecommendFragment
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.GoodsRecommendBean
import com.solvimex.mall.view.HomeBoutiqueView
import com.solvimex.mall.view.HomeHotView

/**
 * @Description 首页推荐
 */

class RecommendViewHolder(view: View): BaseViewHolder<GoodsBean>(view) {

    /**
     * rankType values matched by bindRecommends, also passed to
     * HomeRecommendFragment.factory.create so each tapped section opens the list for its own type.
     */
    companion object {
        private const val TYPE_HOT = 6
        private const val TYPE_COMMISSION = 7
        private const val TYPE_BOUTIQUE = 8
    }

    /**
     * Holds the list from the latest bindRecommends call, null when that call got null.
     */
    private var recommendList: List<GoodsRecommendBean>? = null

    private val commissionLayout = view.findViewById<View>(R.id.cl_commission)
    private val commissionClickView = view.findViewById<View>(R.id.v_click_commission)
    private val commissionText = view.findViewById<TextView>(R.id.tv_commission)
    private val commissionIcon = view.findViewById<ImageView>(R.id.iv_commission_icon)
    private val commissionTitle = view.findViewById<TextView>(R.id.tv_commission_title)

    private val hotClickView = view.findViewById<View>(R.id.v_click_hot)
    private val getCommissionText = view.findViewById<TextView>(R.id.tv_get_commission)
    private val actorCountText = view.findViewById<TextView>(R.id.tv_count_actor)
    private val hotIcon = view.findViewById<ImageView>(R.id.iv_hot_icon)
    private val noCommissionLayout = view.findViewById<View>(R.id.cl_hot_no_commission)
    private val hotView1 = view.findViewById<HomeHotView>(R.id.hhv_1)
    private val hotView2 = view.findViewById<HomeHotView>(R.id.hhv_2)

    private val boutiqueLayout = view.findViewById<View>(R.id.cl_boutique)
    private val boutiqueView1 = view.findViewById<HomeBoutiqueView>(R.id.hbv_1)
    private val boutiqueView2 = view.findViewById<HomeBoutiqueView>(R.id.hbv_2)
    private val boutiqueView3 = view.findViewById<HomeBoutiqueView>(R.id.hbv_3)

    init {
        // Every click goes through App.mainActivity and does nothing while it is null.
        boutiqueLayout.setOnClickListener {
            App.mainActivity?.showFragment(HomeRecommendFragment.factory.create(TYPE_BOUTIQUE))
        }
        // Both the no-commission layout and the hot click view open the same TYPE_HOT list, so a
        // tap on either area leads there.
        noCommissionLayout.setOnClickListener {
            App.mainActivity?.showFragment(HomeRecommendFragment.factory.create(TYPE_HOT))
        }
        hotClickView.setOnClickListener {
            App.mainActivity?.showFragment(HomeRecommendFragment.factory.create(TYPE_HOT))
        }
        commissionClickView.setOnClickListener {
            App.mainActivity?.showFragment(HomeRecommendFragment.factory.create(TYPE_COMMISSION))
        }

        // Both amount texts share ResourceCache.typeface, set once here rather than on each bind.
        commissionText.typeface = ResourceCache.typeface
        getCommissionText.typeface = ResourceCache.typeface
    }

    @SuppressLint("SetTextI18n")
    fun bindRecommends(recommends: List<GoodsRecommendBean>?) {
        recommendList = recommends

        // A null list changes nothing, so every section keeps what was shown before.
        if (recommendList != null) {
            for (recommend in recommendList!!) {
                // Entries whose rankType is not 6, 7 or 8 are skipped; if two entries share a
                // type, the later one wins for the views it touches.
                when (recommend.rankType) {
                    TYPE_HOT -> {
                        val showType = recommend.showType
                        // showType 1 hides the commission layout and shows up to two hot goods;
                        // any other value shows the commission layout with profitAll, buyNum and
                        // the first image of the first goods.
                        if (showType == 1) {
                            commissionLayout.visibility = View.GONE
                            noCommissionLayout.visibility = View.VISIBLE

                            val dataList = recommend.dataList

                            if (!dataList.isNullOrEmpty()) {
                                hotView1.bindGoods(dataList[0])
                                // Example: a one-item dataList binds hotView1 only, and hotView2
                                // keeps its previous goods.
                                if (dataList.size > 1) {
                                    hotView2.bindGoods(dataList[1])
                                }
                            }

                        } else {
                            commissionLayout.visibility = View.VISIBLE
                            noCommissionLayout.visibility = View.GONE

                            getCommissionText.text = recommend.profitAll
                            // Example: buyNum 35 shows "35 人参与".
                            actorCountText.text = "${recommend.buyNum} 人参与"

                            val dataList = recommend.dataList
                            if (!dataList.isNullOrEmpty()) {
                                val imgList = dataList[0].imgList

                                if (!imgList.isNullOrEmpty()) {
                                    hotIcon.loadImage(imgList[0].imgUrl)
                                }
                            }

                        }
                    }

                    // Fills the commission text, icon and title from the first goods only; a
                    // commission of 12.5 shows "￥ 12.5".
                    TYPE_COMMISSION -> {
                        val dataList = recommend.dataList
                        if (!dataList.isNullOrEmpty()) {
                            commissionText.text = "￥ ${dataList[0].commission}"

                            val imgList = dataList[0].imgList
                            if (!imgList.isNullOrEmpty()) {
                                commissionIcon.loadImage(imgList[0].imgUrl)
                            }

                            commissionTitle.text = dataList[0].title
                        }
                    }

                    TYPE_BOUTIQUE -> {
                        val dataList = recommend.dataList
                        // Up to three boutique views are filled in order; with two items
                        // boutiqueView3 is left as it was, and extra items beyond three are
                        // ignored.
                        if (!dataList.isNullOrEmpty()) {
                            boutiqueView1.setItem(dataList[0])
                            if (dataList.size > 1) {
                                boutiqueView2.setItem(dataList[1])
                            }
                            if (dataList.size > 2) {
                                boutiqueView3.setItem(dataList[2])
                            }
                        }
                    }
                }
            }
        }
    }

    override fun bind(item: GoodsBean) {
    }

    /**
     * Reports clicks as disabled for this holder; taps are handled by the section listeners set in
     * init.
     */
    override fun isClickDisabled(): Boolean {
        return true
    }
}
