package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 签到 分享
 *
 */
class SignShareRequest : BaseRequest("sign/share")
