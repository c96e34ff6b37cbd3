package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 师徒规则
 */
data class SchoolRuleBean(
    val title:String, val  content:String
) : Serializable
