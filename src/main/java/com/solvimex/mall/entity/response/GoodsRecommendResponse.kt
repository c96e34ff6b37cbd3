package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.GoodsRecommendBean

/**
 *
 * description: 商品推荐返回
 *
 */
class GoodsRecommendResponse :
    CommonListResponse<GoodsRecommendBean>()
