package com.solvimex.mall.entity.response

/**
 *
 * description: 获取验证码返回
 *
 */
class PhoneCodeResponse :
    BaseResponse()
