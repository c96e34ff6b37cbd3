package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.GoodsSpecDetailBean

/**
 *
 * description: 商品规格详情返回
 *
 */
class GoodsSpecDetailResponse :
    CommonListResponse<GoodsSpecDetailBean>()
