package com.solvimex.mall.entity.request

/**
 * 分享二维码
 * @param key 分享的种类 0: 商品详情，1：拼团详情，2：个人分享， 3：领劵页面分享
 */
class ShareCodeRequest(val key: Int) :
    BaseRequest("app/getShareCode")
