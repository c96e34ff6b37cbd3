/*
 * Home menu entry pairing a title and an image resource id with a jump link.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class HomeMenuBean(
    val title: String,
    val imgRes: Int,
    val jumpLink: String
) : Serializable
