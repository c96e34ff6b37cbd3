package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.PrefixUrlBean

/**
 *
 * description: 基础 Url 返回
 *
 */
class PrefixUrlResponse :
    CommonInfoResponse<PrefixUrlBean>()
