/*
 * Serializable, immutable banner record holding an id, title, type, image URL and jump URL.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class BannerBean(
    val adid : String,
    val title : String,
    val adType : Int,
    val imgUrl : String,
    val jumpUrl : String
) : Serializable
