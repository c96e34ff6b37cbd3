/*
 * Base response whose payload is a list of items, held in data, null until set.
 */
package com.solvimex.mall.entity.response

/**
 *
 * description: data 为列表
 *
 */
open class CommonListResponse<B : Any> :
    BaseResponse() {
    @JvmField
    var data: ArrayList<B>? = null
}
