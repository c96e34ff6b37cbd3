/*
 * Serializable pair of a nullable face id and a non-null face URL.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class UploadPortraitBean(val faceId: String?, val faceUrl: String): Serializable
