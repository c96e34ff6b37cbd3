package com.solvimex.mall.entity.request

import com.google.gson.annotations.Expose

import java.io.File

/**
 * 个人中心 >> 个人信息修改
 *
 *
 * **接口说明**
 * >>[一级]个人信息修改:POST;1、更新手机号无需再调此接口
 * 2、faceImg为文件流,效果类似于 ? : 关键字(有传值就更新,没有就不改)
 *
 *
 * @param sex                 性别 0: 男，1: 女
 * @param code                手机验证码  (无需填写验证码)
 * @param mobile              更新的手机号  (无需填写手机号)
 * @param weChatId            微信  (更新微信号必填)
 * @param alipayAccount       更新支付宝账号(更新支付宝账号必填)
 * @param level               等级
 * @param faceImg             头像文件
 */
class UpdateUserInfoRequest(
    val sex: Int? = null,
    val code: String? = null,
    val mobile: String? = null,
    var weChatId: String? = null,
    val alipayAccount: String? = null,
    val level: Int? = null,
    @JvmField
    @Expose
    var faceImg: File? = null
) : BaseRequest("user/update"), IFIleRequest
