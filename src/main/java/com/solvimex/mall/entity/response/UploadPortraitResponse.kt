package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.UploadPortraitBean

/**
 *
 * description: 头像上传返回
 *
 */
class UploadPortraitResponse :
    CommonInfoResponse<UploadPortraitBean>()
