package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.GoodsBean

/**
 *
 * description: 商品详情返回
 *
 */
class GoodsDetailResponse :
    CommonInfoResponse<GoodsBean>()
