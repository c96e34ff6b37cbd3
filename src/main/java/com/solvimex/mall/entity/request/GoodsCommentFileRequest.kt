/*
 * Extends a goods comment with up to five optional image files, img1 to img5; implementing
 * IFIleRequest tags it as a request that carries files.
 */
package com.solvimex.mall.entity.request

import com.google.gson.annotations.Expose
import java.io.File

class GoodsCommentFileRequest : GoodsCommentRequest(), IFIleRequest {

    @JvmField
    @Expose
    var img1: File? = null

    @JvmField
    @Expose
    var img2: File? = null

    @JvmField
    @Expose
    var img3: File? = null

    @JvmField
    @Expose
    var img4: File? = null

    @JvmField
    @Expose
    var img5: File? = null


}
