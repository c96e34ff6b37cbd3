/*
 * Serializable wrapper around a single boolean message state flag.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class MessageStateBean(
        val msgState : Boolean
) : Serializable
