package com.solvimex.mall.entity.request

/**
 * 个人中心 >> 签到中心-首页
 *
 *
 * **接口说明**
 * >>[一级]首页:POST;1、首次进入签到页面;
 * 2、用户签到后返回首界面
 */
class SignInfoRequest : BaseRequest("sign/homePage")
