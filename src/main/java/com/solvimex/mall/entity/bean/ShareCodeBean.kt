package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 二维码
 */
data class ShareCodeBean(
    val id:String
) : Serializable
