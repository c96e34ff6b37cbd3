package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.DiscipleInviteBean

/**
 *
 * description:收徒邀请返回
 *
 */
class DiscipleInviteResponse :
    CommonInfoResponse<DiscipleInviteBean>()
