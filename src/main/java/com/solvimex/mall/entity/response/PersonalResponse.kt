package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.PersonalBean

/**
 *
 * description: 个人信息返回
 *
 */
class PersonalResponse :
    CommonInfoResponse<PersonalBean>()
