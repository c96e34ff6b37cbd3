/*
 * Base response whose payload is one Serializable object, held in data, null until set.
 */
package com.solvimex.mall.entity.response

import java.io.Serializable

/**
 *
 * description: data 为对象
 *
 */
open class CommonInfoResponse<B : Serializable> :
    BaseResponse() {
    @JvmField
    var data: B? = null
}
