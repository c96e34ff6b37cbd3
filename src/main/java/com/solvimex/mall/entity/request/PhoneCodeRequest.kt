package com.solvimex.mall.entity.request

/**
 * 获取验证码
 * @param mobile  手机号
 * @param codeType    验证码类型:  1-注册, 3-手机绑定
 */
class PhoneCodeRequest(val mobile: String, val codeType: Int) : BaseRequest("user/sendCode") {

    /**
     * Values for codeType; only 1 and 3 are defined, not 2.
     */
    companion object {
        /**
         * 注册
         */
        const val CODE_REGISTER = 1

        /**
         * 手机绑定
         */
        const val CODE_MOBILE_BANDING = 3
    }

}
