package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.PrefixUrlBean

/**
 *
 * description: 检查更新返回
 *
 */
class CheckUpdateResponse :
    CommonInfoResponse<PrefixUrlBean>()
