package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 立即签到
 *
 */
class SignRequest : BaseRequest("sign/sign")
