package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.GoodsBean

/**
 *
 * description: 商品列表返回
 *
 */
class GoodsListResponse :
    CommonListResponse<GoodsBean>()
