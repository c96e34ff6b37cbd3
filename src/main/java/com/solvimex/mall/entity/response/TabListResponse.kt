package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.TabBean

/**
 *
 * description: 标签列表返回
 *
 */
class TabListResponse :
    CommonListResponse<TabBean>()
