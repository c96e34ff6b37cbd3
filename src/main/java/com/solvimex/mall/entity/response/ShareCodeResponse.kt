package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.ShareCodeBean

/**
 *
 * description: 返回分享码
 *
 */
class ShareCodeResponse :
    CommonInfoResponse<ShareCodeBean>()
