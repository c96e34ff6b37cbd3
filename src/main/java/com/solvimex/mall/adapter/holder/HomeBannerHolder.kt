/*
 * Shows the home page carousel. The init block sizes the banner from the screen width and sets up
 * an auto-playing carousel with a circle indicator once. setBanners later supplies the images, and
 * a click looks up the tapped entry in the stored list and runs its jumpUrl as a command.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.BannerBean
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.util.CommandUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.widget.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlin.math.roundToInt

/**
 * 首页BANNER项
 */
open class HomeBannerHolder(itemView: View) : BaseViewHolder<GoodsBean>(itemView) {
    companion object {
        fun create(context: Context): HomeBannerHolder {
            return HomeBannerHolder(View.inflate(context, R.layout.item_home_top_banner, null))
        }
    }

    private val banner: Banner = itemView.findViewById(R.id.banner_ad)
    private var banners: List<BannerBean>? = null

    init {
        // Example: a 1080 px screen at density 3 gives (1080 - 72) * 0.43227667 = 435.7, rounded
        // to 436, plus 45 px for 481 px in all.
        val layoutParams = banner.layoutParams
        // 按屏幕宽度等比计算 banner 高度
        layoutParams.height =
            ((DisplayUtilsHolder.getScreenWidth() - DisplayUtilsHolder.dp2px(24)) * 0.43227667f).roundToInt() +
                DisplayUtilsHolder.dp2px(15)
        banner.layoutParams = layoutParams
        banner.setBackgroundResource(R.color.transparent)
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setImageLoader(BannerImageLoader())
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        banner.setDelayTime(3000)
        banner.setIndicatorGravity(BannerConfig.CENTER)
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                banners?.let {
                    if (it.isNotEmpty()) {
                        // position indexes the same list that was passed to setImages, so it lines
                        // up with the image shown.
                        CommandUtils.executeCommand(it[position].jumpUrl)
                    }
                }
            }
        })
    }

    fun setBanners(ads: List<BannerBean>?) {
        // A null or empty list keeps the current images, and a list equal to the stored one is
        // skipped so rebinding does not restart the carousel.
        if (ads.isNullOrEmpty() || banners == ads) {
            return
        }
        banners = ads
        banner.setImages(ads)
        banner.start()
    }

    override fun bind(item: GoodsBean) {
    }

    override fun isClickDisabled(): Boolean {
        return true
    }
}
