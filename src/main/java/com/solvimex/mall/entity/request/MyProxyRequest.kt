package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 我的代理商
 */
class MyProxyRequest: BaseRequest("user/myProxy")
