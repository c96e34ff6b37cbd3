/*
 * Extends the refund request with up to three optional image files, each a public Gson-exposed
 * field.
 */
package com.solvimex.mall.entity.request

import com.google.gson.annotations.Expose

import java.io.File

/**
 * 申请退款（附带退款凭证图片）
 */
class OrderRefundFileRequest : OrderRefundRequest(), IFIleRequest {

    @JvmField
    @Expose
    var img1: File? = null

    @JvmField
    @Expose
    var img2: File? = null

    @JvmField
    @Expose
    var img3: File? = null

}
