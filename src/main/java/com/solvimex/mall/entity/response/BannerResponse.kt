package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.BannerBean

/**
 *
 * description: banner 列表返回
 *
 */
class BannerResponse :
    CommonListResponse<BannerBean>()
