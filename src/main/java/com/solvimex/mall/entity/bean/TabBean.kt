/*
 * Serializable tab entry holding type identifiers, a display name, an image URL and a jump URL,
 * compared by value.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class TabBean(val gtid: String,
                   val articleType: String,
                   val typeName: String,
                   val imageUrl: String,
                   val jumpUrl: String) : Serializable
