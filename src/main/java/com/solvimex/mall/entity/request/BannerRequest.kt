/*
 * Requests the ad/getList entries for one page module, where module takes one of the companion
 * PAGE_ values.
 */
package com.solvimex.mall.entity.request

class BannerRequest(@SourcePage val module: Int):BaseRequest("ad/getList") {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SourcePage;

    companion object{
        const val PAGE_HOME=1

        const val PAGE_MINE=4

        const val PAGE_GOODS_BOUTIQUE = 8
    }
}
