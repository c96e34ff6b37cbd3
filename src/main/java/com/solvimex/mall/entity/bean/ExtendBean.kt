/*
 * Carries one item's display fields and can report a statistic for it through PrefixUrlStore; the
 * companion hands out blank placeholders.
 */
package com.solvimex.mall.entity.bean

import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.request.ExtendStatisticRequest
import com.solvimex.mall.entity.response.BaseResponse

import java.io.Serializable

class ExtendBean(
        val extendId: String,
        val gid: String,
        val faceUrl: String,
        val operatorName: String,
        val u_time: String,
        val title: String,
        val descInfo: String,
        val imgList: List<GoodsImageBean>?,
        val goodsImgUrl: String,
        val goodsTitle: String,
        val commission: String?,
        val contentText: String?
) : Serializable {


    companion object {
        /**
         * Starts at -1 and is decremented before use, so the first placeholder id is loc_-2, then
         * loc_-3.
         */
        private var idIdx = -1
        // Placeholder item with a unique negative local id
        val empty : ExtendBean
            get() {
                // Every read of empty builds a new instance with its own id.
                idIdx--
                return ExtendBean("loc_$idIdx", "", "", "", "", "", "", null, "", "", "", "")
            }
    }

    fun statistic(share: Boolean){
        PrefixUrlStore.request(ExtendStatisticRequest(extendId, share), BaseResponse::class.java)
    }
}
