/*
 * Open Serializable base for ad data; paths and URLs may be null, and adCode starts as an empty
 * string.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

open class AdsBaseBean : Serializable{
    var filePath: String? = null
    var imageUrl: String? = null
    var jumpUrl: String? = null
    var adCode : String = ""
}
