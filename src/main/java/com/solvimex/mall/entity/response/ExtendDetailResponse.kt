package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ExtendBean

/**
 *
 * description: 拓展详情
 *
 */
class ExtendDetailResponse :
    CommonInfoResponse<ExtendBean>()
