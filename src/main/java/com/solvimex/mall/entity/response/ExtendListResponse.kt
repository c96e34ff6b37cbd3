package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ExtendBean

/**
 *
 * description: 拓展列表返回
 *
 */
class ExtendListResponse :
    CommonListResponse<ExtendBean>()
