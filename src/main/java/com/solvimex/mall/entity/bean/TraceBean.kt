package com.solvimex.mall.entity.bean

import java.io.Serializable

/**
 * 物流跟踪
 */
data class TraceBean(val AcceptStation: String, val AcceptTime: String) : Serializable
