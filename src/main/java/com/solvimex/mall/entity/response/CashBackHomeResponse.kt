package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.CashBackHomeBean

/**
 *
 * description: 返现首页返回
 *
 */
class CashBackHomeResponse :
    CommonInfoResponse<CashBackHomeBean>()
