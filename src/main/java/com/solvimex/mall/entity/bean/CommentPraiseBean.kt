/*
 * Serializable holder for a single praise value kept as a string.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class CommentPraiseBean(val praise: String) : Serializable
