package com.solvimex.mall.entity.request

/**
 * 获取接口地址前缀
 */
class PrefixUrlRequest() :
    BaseRequest("http://pre.shop.example/ds2/app/appPrefixUrl")
