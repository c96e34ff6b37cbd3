/*
 * Requests banners for a source page and passes each successful response to the caller. On error
 * the request repeats only while the splash screen is shown.
 */
package com.solvimex.mall.ad

import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.request.BannerRequest
import com.solvimex.mall.entity.response.BannerResponse
import com.solvimex.mall.splash.SplashFragment

class BannerRepository {
    fun requestBanners(@BannerRequest.SourcePage sourcePage: Int, onSuccess: (BannerResponse) -> Unit) {
        PrefixUrlStore.request(BannerRequest(sourcePage),
            BannerResponse::class.java,
            { bannerResponse: BannerResponse ->
                BannerHolder.bannerRetryCount = 0
                onSuccess(bannerResponse)
            },
            { error: String ->
                // retry at most three times
                if (BannerHolder.bannerRetryCount++ <= 2) {
                    // A failure while the splash is not shown still uses up one retry.
                    if (SplashFragment.sSplashShown) {
                        BannerHolder.repository.requestBanners(sourcePage, onSuccess)
                    }
                }
            }
        )
    }
}
