package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.CommentPraiseBean

/**
 *
 * description: 评论点赞返回
 *
 */
class CommentPraiseResponse :
    CommonInfoResponse<CommentPraiseBean>()
