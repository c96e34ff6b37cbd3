/*
 * A GoodsListFragment whose page request carries the rank type passed in through Factory.create,
 * with "-1" as the request's first argument.
 */
package com.solvimex.mall.collect

import android.os.Bundle
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.GoodsListRequest

/**
 * Goods list of one home recommend block (rankType 6 hot, 7 commission, 8 boutique), loaded from
 * goods/getRankList.
 */
class HomeRecommendFragment : GoodsListFragment() {

    override fun createRequest(): BasePageListRequest {
        // getInt gives 0 for a missing key; null is sent only when the fragment has no arguments
        // at all.
        return GoodsListRequest("-1", arguments?.getInt(KEY_RANK_TYPE))
    }

    class Factory {
        fun create(rankType: Int): HomeRecommendFragment {
            return HomeRecommendFragment().apply {
                arguments = Bundle().apply { putInt(KEY_RANK_TYPE, rankType) }
            }
        }
    }

    companion object {
        private const val KEY_RANK_TYPE = "key_rank_type"

        val factory = Factory()
    }
}
