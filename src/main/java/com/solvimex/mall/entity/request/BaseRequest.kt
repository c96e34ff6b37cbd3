/*
 * Base for every API request, holding the endpoint path, the HTTP method (post by default), the
 * session uid and the device and channel fields.
 */
package com.solvimex.mall.entity.request

import com.google.gson.annotations.Expose
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DeviceUtilsHolder
import java.io.Serializable

open class BaseRequest(@Expose val url: String,@Expose val method: String = "post") :Serializable {
    companion object{
        /**
         * Device id, device type and channel name are read once, when the companion is first
         * initialized, and every request shares them.
         */
        private val DEVICE_ID= DeviceUtilsHolder.getDeviceId()
        private val DEVICE_TYPE=CommonUtils.getDeviceType()
        private val CHANNEL_NAME = CommonUtils.getChannelName()
    }

    @JvmField
    var uid : String ?= AppSession.getUid()

    @JvmField
    val di : String?= DEVICE_ID

    @JvmField
    val dt : String?= DEVICE_TYPE

    @JvmField
    val cn : String?= CHANNEL_NAME

}
