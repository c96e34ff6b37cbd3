package com.solvimex.mall.entity.response

import java.io.Serializable

/**
 * Envelope of every reply: result 0 is success (error/ResponseCallback maps the others), msg the
 * server's text.
 */
open class BaseResponse : Serializable {
    @JvmField
    var result: Int = 0
    @JvmField
    var msg: String? = null

    val isSuccess: Boolean
        get() = result == 0
}
