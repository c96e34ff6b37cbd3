package com.solvimex.mall.entity.bean

import java.io.Serializable

// 剪裁请求参数
data class ClipParamsBean(
    val  outputX : Int = 512,
    val outputY : Int = 512,
    val sourceImagePath : String,
    val savePath : String
) : Serializable
