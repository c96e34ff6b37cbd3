package com.solvimex.mall.ad

object BannerHolder {
    @JvmField
    val repository = BannerRepository()
    @JvmField
    var bannerCount = 0
}
