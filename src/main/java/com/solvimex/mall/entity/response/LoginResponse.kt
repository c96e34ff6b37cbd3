package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.UserBean

/**
 *
 * description: 登录返回
 *
 */
class LoginResponse :
    CommonInfoResponse<UserBean>()
