package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.CommentBean

/**
 *
 * description: 评论返回
 *
 */
class CommentResponse :
    CommonListResponse<CommentBean>()
