package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.CashBackBean

/**
 *
 * description: 返现列表返回
 *
 */
class CashBackListResponse :
    CommonListResponse<CashBackBean>()
