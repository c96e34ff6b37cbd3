package com.solvimex.mall.entity.request

/**
 * 手机验证，微信登录
 * @param mobile  手机号
 * @param code    验证码
 * @param loginType    登录类型 1-微信登录 2-手机登录
 */
class LoginRequest(val mobile: String, val code: String, val loginType: Int) :
    BaseRequest("user/login") {

    /**
     * Values for loginType: 1 means WeChat login, 2 means phone login.
     */
    companion object {
        /**
         * 微信登录
         */
        const val LOGIN_TYPE_WEIXIN = 1
        /**
         * 手机登录
         */
        const val LOGIN_TYPE_MOBILE = 2
    }

}
