package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.DiscipleBean

/**
 *
 * description: 徒弟列表返回
 *
 */
class DiscipleListResponse :
    CommonListResponse<DiscipleBean>()
