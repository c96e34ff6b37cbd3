/*
 * Binds one GoodsBean to the top section of a goods detail list: an auto-playing image banner, the
 * price block, a commission prompt, and optional service, choice, parameter, comment and shipping
 * rows. View lookups, styling and click listeners are set up once in init. Each bind writes the
 * fields and sets the visibility of every optional section, so a recycled holder keeps no section
 * from its previous item. Taps on three rows post GoodsTopClickEvent with distinct codes, and the
 * proxy button opens ProxyFragment through App. setChoice lets the owner replace the choice text
 * and price after bind, until the next bind.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.agent.ProxyFragment
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.event.GoodsTopClickEvent
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.widget.GoodsImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

class DetailTopViewHolder private constructor(view: View) : BaseViewHolder<GoodsBean>(view) {
    private val banner: Banner = view.findViewById(R.id.banner_img)
    private val priceUnit: TextView = view.findViewById(R.id.tv_price_unit)
    private val price: TextView = view.findViewById(R.id.tv_price)
    private val showPrice: TextView = view.findViewById(R.id.tv_price_show)
    private val buyNum: TextView = view.findViewById(R.id.tv_buy_num)
    private val commissionLayout: View = view.findViewById(R.id.cl_become_commission)
    private val commissionText: TextView = view.findViewById(R.id.tv_commission_become)
    private val becomeProxy: View = view.findViewById(R.id.tv_become_proxy)
    private val title: TextView = view.findViewById(R.id.tv_title)
    private val serviceLayout: View = view.findViewById(R.id.cl_service)
    private val serviceText: TextView = view.findViewById(R.id.tv_service)
    private val choiceLayout: View = view.findViewById(R.id.cl_choice)
    private val choiceText: TextView = view.findViewById(R.id.tv_choice)
    private val paramsLayout: View = view.findViewById(R.id.cl_params)
    private val paramsText: TextView = view.findViewById(R.id.tv_params)
    private val commentText: TextView = view.findViewById(R.id.tv_comment)
    private val postText: TextView = view.findViewById(R.id.tv_post)

    private var goods: GoodsBean? = null

    init {
        // Needed because the view was inflated without a parent.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The original price is struck through once here, because bind only changes its text and
        // visibility.
        showPrice.paintFlags = showPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Square banner: height equals the screen width
        (banner.layoutParams as ViewGroup.LayoutParams).apply {
            height = DisplayUtilsHolder.screenWidth()
            // Assigning the params back makes the banner lay out again with the new height.
            banner.layoutParams = this
        }
        banner.apply {
            setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            setImageLoader(GoodsImageLoader())
            setBannerAnimation(com.youth.banner.Transformer.Default)
            isAutoPlay(true)
            // Banner auto-advances every 3000 ms.
            setDelayTime(3000)
            setIndicatorGravity(BannerConfig.CENTER)
        }
        // The three rows post GoodsTopClickEvent with codes 1, 2 and 4; listeners tell the rows
        // apart only by these codes.
        choiceText.setOnClickListener { GoodsTopClickEvent.post(1) }
        paramsText.setOnClickListener { GoodsTopClickEvent.post(2) }
        commentText.setOnClickListener { GoodsTopClickEvent.post(4) }
        becomeProxy.setOnClickListener {
            App.showFragment(ProxyFragment.newInstance(true))
        }

        // The four price and commission texts share the typeface from ResourceCache.
        price.typeface = ResourceCache.getTypeface()
        priceUnit.typeface = ResourceCache.getTypeface()
        showPrice.typeface = ResourceCache.getTypeface()
        commissionText.typeface = ResourceCache.getTypeface()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: GoodsBean) {
        goods = item
        // Only images whose imgType is 1 go to the banner. start runs on every bind, so a rebound
        // holder plays the new list.
        banner.update(item.imgList.filter { it.imgType == 1 })
        banner.start()

        // Offline goods hide the price unit, price, struck price and participant count together.
        priceUnit.visibility = if (!item.isOffline()) View.VISIBLE else View.GONE
        price.visibility = if (!item.isOffline()) View.VISIBLE else View.GONE
        price.text = item.salePrice
        showPrice.visibility = if (!item.isOffline()) View.VISIBLE else View.GONE
        showPrice.text = item.showPrice
        buyNum.visibility = if (!item.isOffline()) View.VISIBLE else View.GONE
        buyNum.text = "${item.viewCustom}人参与"
        title.text = item.title

        // The commission row appears only for goods that are not offline, and only while
        // AppSession.isProxy() is false.
        val isShowCommission = !item.isOffline() && !AppSession.isProxy()
        // Text is written only when the section is shown, but visibility is set in both branches
        // so stale sections from a recycled item get hidden.
        if (isShowCommission) commissionText.text = item.commission
        commissionLayout.visibility = if (isShowCommission) View.VISIBLE else View.GONE

        val isShowService = !item.isOffline() && !item.serviceStr.isNullOrEmpty()
        if (isShowService) serviceText.text = item.getServerText()
        serviceLayout.visibility = if (isShowService) View.VISIBLE else View.GONE

        // The choice row also needs the goods not sold out and a non-empty specList. For example,
        // specs named 颜色 and 尺码 give 请选择 颜色 尺码 with a trailing space.
        val isShowChoice = !item.isOffline() && !item.isSoldOut() && item.specList?.isNotEmpty() == true
        if (isShowChoice) {
            choiceText.text = "请选择 "
            item.specList?.forEach { choiceText.append("${it.rootName} ") }
        }
        choiceLayout.visibility = if (isShowChoice) View.VISIBLE else View.GONE

        val isShowParams = item.parameterList?.isNotEmpty() == true
        if (isShowParams) {
            // The text is cleared first, because append would otherwise add to the names left from
            // the last bind; this row ignores the offline state.
            paramsText.text = null
            item.parameterList?.forEach { paramsText.append("${it.name} ") }
        }
        paramsLayout.visibility = if (isShowParams) View.VISIBLE else View.GONE

        // For example, a praiseRate of 98 shows 98%好评率.
        commentText.text = "${item.praiseRate}%好评率"

        // Shipping text shows whenever mailInfo is non-empty, whatever the offline state.
        val isShowPost = !item.mailInfo.isNullOrEmpty()
        if (isShowPost) postText.text = item.mailInfo
        postText.visibility = if (isShowPost) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the choice text and sale price that bind wrote; the next bind overwrites both
     * again.
     */
    fun setChoice(selectedText: String, price: String) {
        choiceText.text = selectedText
        this.price.text = price
    }

    companion object {

        fun create(context: Context) = DetailTopViewHolder(View.inflate(context, R.layout.item_goods_detail_top, null))
    }
}
