package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.MyProxyBean

/**
 *
 * description:我的代理
 *
 */
class MyProxyResponse :
    CommonInfoResponse<MyProxyBean>()
