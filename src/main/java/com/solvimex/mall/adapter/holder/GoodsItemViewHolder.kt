/*
 * Shared base for goods list cells: it finds the common views, styles price texts once, and on
 * bind fills image, title, view count, prices and either commission or cash-back. A tap on the
 * cell opens a fragment from SpecFragmentFactory for the goods last bound, via the main activity.
 * Subclasses reach the icon to size or position it.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.collect.SpecFragmentFactory
import com.solvimex.mall.entity.bean.GoodsBean

abstract class GoodsItemViewHolder(itemVew: View) : BaseViewHolder<GoodsBean>(itemVew) {
    protected val icon: ImageView = itemVew.findViewById(R.id.iv_icon)
    private val title: TextView = itemVew.findViewById(R.id.tv_title)
    private val unit: TextView = itemVew.findViewById(R.id.tv_unit)
    private val price: TextView = itemVew.findViewById(R.id.tv_price)
    /**
     * This field is nullable so that a layout without tv_price_show still works; every use goes
     * through a safe call.
     */
    private val showPrice: TextView? = itemVew.findViewById(R.id.tv_price_show)
    private val viewCount: TextView = itemVew.findViewById(R.id.tv_view_count)
    private val commissionLayout: View = itemVew.findViewById(R.id.ll_commission)
    private val commission: TextView = itemVew.findViewById(R.id.tv_commission)
    private val cashBack: TextView = itemVew.findViewById(R.id.tv_can_cash_back)
    private var goods: GoodsBean? = null

    init {
        // The original price is shown struck through
        showPrice?.run { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        // The listener reads goods at tap time, so it uses the gid of the currently bound item;
        // before the first bind, a tap does nothing.
        itemVew.setOnClickListener { goods?.let { App.getMainActivity()?.showFragment(SpecFragmentFactory.newInstance(it.gid)) } }

        unit.typeface = ResourceCache.getTypeface()
        price.typeface = ResourceCache.getTypeface()
        showPrice?.typeface = ResourceCache.getTypeface()
        commission.typeface = ResourceCache.getTypeface()
        cashBack.typeface = ResourceCache.getTypeface()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: GoodsBean) {
        goods = item
        // With a null or empty image list the icon is cleared rather than keeping whatever it
        // showed before.
        if (item.imgList?.isNotEmpty() == true) icon.loadImage(item.imgList[0].imgUrl)
        else icon.setImageDrawable(null)

        title.text = item.title
        viewCount.text = "${item.viewCustom} 已看"
        price.text = item.salePrice
        showPrice?.text = item.showPrice
        // Commission and cash-back are exclusive: when needShowCommission is true only the
        // commission shows, and when it is false only the cash-back line shows. INVISIBLE keeps
        // their layout space either way.
        if (item.needShowCommission()) {
            commission.text = item.commission
            commissionLayout.visibility = View.VISIBLE
        } else {
            commissionLayout.visibility = View.INVISIBLE
        }

        if (!item.needShowCommission()) {
            // For example, a cashbackCan of 5 gives 可返现 5 元.
            cashBack.text = "可返现 ${item.cashbackCan} 元"
            cashBack.visibility = View.VISIBLE
        } else {
            cashBack.visibility = View.INVISIBLE
        }
    }

    override fun isClickDisabled() = true
}
