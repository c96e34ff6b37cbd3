/*
 * Holds one process-wide BannerRepository and the retry counter that BannerRepository increments
 * on errors and resets on success.
 */
package com.solvimex.mall.ad

import com.solvimex.mall.entity.request.BannerRequest
import com.solvimex.mall.entity.response.BannerResponse

object BannerHolder {
    @JvmField
    val repository = BannerRepository()
    @JvmField
    var bannerRetryCount = 0

    fun loadBanners(@BannerRequest.SourcePage sourcePage: Int, onSuccess: (BannerResponse) -> Unit) =
        repository.requestBanners(sourcePage, onSuccess)
}
