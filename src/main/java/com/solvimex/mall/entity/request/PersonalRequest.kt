package com.solvimex.mall.entity.request

/**
 * 个人中心 首页
 */
class PersonalRequest: BaseRequest("user/personal")
