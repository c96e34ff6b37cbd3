package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.MyAssetsBean

/**
 *
 * description: 我的资产
 *
 */
class MyAssetsResponse :
    CommonInfoResponse<MyAssetsBean>()
