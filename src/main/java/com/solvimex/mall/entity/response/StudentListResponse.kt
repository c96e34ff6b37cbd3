package com.solvimex.mall.entity.response

import com.solvimex.mall.entity.bean.StudentBean

/**
 *
 * description: 习练者列表
 *
 */
class StudentListResponse :
    CommonListResponse<StudentBean>()
