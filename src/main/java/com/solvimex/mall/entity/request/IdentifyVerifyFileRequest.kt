/*
 * Adds two optional File fields, ca_e_cardImgF and ca_e_cardImgT, to IdentifyVerifyRequest and
 * tags the class with IFIleRequest.
 */
package com.solvimex.mall.entity.request

import com.google.gson.annotations.Expose
import java.io.File

class IdentifyVerifyFileRequest : IdentifyVerifyRequest(), IFIleRequest {


    @JvmField
    @Expose
    var ca_e_cardImgF: File? = null

    @JvmField
    @Expose
    var ca_e_cardImgT: File? = null

}
