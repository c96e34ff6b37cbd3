/*
 * Serializable shipment-tracking result holding codes, a state string, a success flag and
 * TraceBean entries.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable
import java.util.ArrayList

data class LogisticsInfoBean(
    val LogisticCode:String,
    val ShipperCode:String,
    val State:String,
    val EBusinessID:String,
    val Success:Boolean,
    val Traces:ArrayList<TraceBean>
):Serializable
