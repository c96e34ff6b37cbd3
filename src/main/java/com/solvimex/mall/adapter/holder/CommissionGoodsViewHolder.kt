/*
 * Binds one ExtendBean to a commission-sharing card: author portrait, name and time, a title, a
 * goods preview, a commission label, HTML content in a WebView and an auto-playing image banner.
 * create inflates the layout, and the init block looks up the views and attaches three click
 * listeners once. bind stores the item in currentBean. The listeners read currentBean when
 * clicked, so they act on the item most recently bound to this holder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.ExtendBean
import com.solvimex.mall.collect.SpecFragmentFactory
import com.solvimex.mall.dialog2.CommissionOrderHandler
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.util.DateUtilsHolder
import com.solvimex.mall.widget.GoodsBannerLoader
import com.solvimex.mall.widget.webview.BaseWebView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

/**
 * The constructor is private, so instances come from create, which inflates
 * item_share_commission_goods_top without a parent.
 */
class CommissionGoodsViewHolder private constructor(view: View) : BaseViewHolder<ExtendBean>(view) {
    private val portraitView: ImageView
    private val nameView: TextView
    private val timeView: TextView
    private val bannerView: Banner
    private val titleView: TextView
    private val contentWebView: BaseWebView

    /**
     * 商品详情点击区域
     */
    private val webContainer: View
    private val webImageView: ImageView
    private val webTitleView: TextView
    private val commissionView: TextView
    /**
     * Null until the first bind; detail and download clicks return early while it is null.
     */
    private var currentBean: ExtendBean? = null
    override fun bind(item: ExtendBean) {
        currentBean = item
        portraitView.loadImage(
            item.faceUrl, R.mipmap.ic_default_portrait, true
        )
        nameView.text = item.operatorName
        timeView.text = DateUtilsHolder.format(item.u_time)
        titleView.text = item.title
        webImageView.loadImage(item.goodsImgUrl)
        webTitleView.text = item.goodsTitle
        // When commission is shown, the label is text_share_get, then the commission padded with
        // spaces at 16 dp, then text_commission. For commission "12.5" the middle part is " 12.5
        // ", and a null commission gives " 0 ". Otherwise only text_share is shown.
        if (AppSession.needShowCommission()) {
            // setText replaces the earlier label, so the appends below do not pile up when the
            // holder is rebound.
            commissionView.setText(R.string.text_share_get)
            val commissionStr = item.commission ?: "0"
            val priceStr =
                SpannableString(" $commissionStr ")
            priceStr.setSpan(
                AbsoluteSizeSpan(16, true),
                0,
                priceStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            commissionView.append(priceStr)
            commissionView.append(ResourceCache.getString(R.string.text_commission))
        } else {
            commissionView.setText(R.string.text_share)
        }
        contentWebView.setBackgroundResource(R.color.tv_red)
        // This CSS goes before the content and forces section, paragraph, heading, div and image
        // elements to full width with centred text, using !important to override inline styles.
        val htmlPrefix = """<style type="text/css">
			section,p,h1,h2,h3,h4,h5,h6,div,img{
				width:100% !important;
				text-align:center !important;
			}
		</style>"""
        val html = htmlPrefix + item.contentText
        contentWebView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null)
        // The banner is given the new item's images and restarted on every bind.
        bannerView.setImages(item.imgList)
        bannerView.start()
    }

    private class DetailClickListener(private val holder: CommissionGoodsViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View?) {

            // Nothing opens unless a bean is bound and it has a gid.
            val bean = holder.currentBean ?: return
            val gid = bean.gid ?: return
            App.showFragment(SpecFragmentFactory.newInstance(gid))
        }
    }

    private class DownloadClickListener(
        private val holder: CommissionGoodsViewHolder,
        private val itemView: View
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val bean = holder.currentBean ?: return
            val downloadHanlder =
                CommissionOrderHandler.newInstance(bean)
            // The order dialog gets the item view's context. statistic(false) then records the
            // download click, while the share click passes true.
            downloadHanlder.showSafely(itemView.context)
            holder.currentBean?.statistic(false)
        }
    }

    private class ShareClickListener(private val holder: CommissionGoodsViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val bean = holder.currentBean!!
            val turnUrl = WebUrlHolder.quickTurnUrl(bean.extendId)
            val images = bean.imgList
            // The first banner image becomes the share picture; a null or empty list gives an
            // empty string.
            val featureImg = if (!images.isNullOrEmpty()) images[0].imgUrl else ""
            ShareDialogFragment.share(turnUrl, bean.title, bean.descInfo, imageUrl = featureImg)
            holder.currentBean?.statistic(true)
        }
    }

    companion object {

        fun create(context: Context): CommissionGoodsViewHolder {
            val itemView = View.inflate(context, R.layout.item_share_commission_goods_top, null)
            return CommissionGoodsViewHolder(
                itemView
            )
        }
    }

    init {
        portraitView = view.findViewById(R.id.iv_portrait)
        nameView = view.findViewById(R.id.tv_name)
        timeView = view.findViewById(R.id.tv_time)
        bannerView = view.findViewById(R.id.banner_img)
        titleView = view.findViewById(R.id.tv_title)
        contentWebView = view.findViewById(R.id.wv_content)
        webContainer = view.findViewById(R.id.ll_web)
        webImageView = view.findViewById(R.id.iv_image_web)
        webTitleView = view.findViewById(R.id.tv_title_web)
        commissionView = view.findViewById(R.id.tv_share_commission)
        commissionView.setTypeface(ResourceCache.getTypeface())
        // The banner shows centred circle indicators, loads images with GoodsBannerLoader and
        // advances automatically every 3000 ms.
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        bannerView.setImageLoader(GoodsBannerLoader())
        bannerView.setBannerAnimation(Transformer.Default)
        bannerView.isAutoPlay(true)
        bannerView.setDelayTime(3000)
        bannerView.setIndicatorGravity(BannerConfig.CENTER)
        webContainer.setOnClickListener(DetailClickListener(this))
        view.findViewById<View>(R.id.ll_download).setOnClickListener(
            DownloadClickListener(
                this,
                view
            )
        )
        view.findViewById<View>(R.id.ll_share).setOnClickListener(
            ShareClickListener(
                this
            )
        )
    }
}
