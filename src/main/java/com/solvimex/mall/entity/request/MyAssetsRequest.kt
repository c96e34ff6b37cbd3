package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 我的资产
 */
class MyAssetsRequest: BaseRequest("user/myAsset")
