/*
 * Shows one featured goods item: its first image and either a commission text or the sale price.
 * setItem reads the GoodsBean and sets the price text's left margin and the commission label's
 * visibility together, so each call leaves one consistent layout.
 */
package com.solvimex.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.util.DisplayUtils

class HomeBoutiqueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating here, in the first initializer, lets priceText and the init block find their child
     * views.
     */
    private val icon: ImageView = inflate(context, R.layout.view_home_boutique, this)
        .findViewById(R.id.iv_icon)
    private val commissionView: View
    private val priceText: TextView = findViewById(R.id.tv_price)
    private val margin: Int = DisplayUtils.dp2px(5)

    init {
        commissionView = findViewById(R.id.tv_commission_text)
        priceText.typeface = ResourceCache.getTypeface()
        // Bottom padding is four times the 5dp margin, which is 20dp in pixels.
        setPadding(paddingLeft, paddingTop, paddingRight, margin * 4)
    }

    @SuppressLint("SetTextI18n")
    fun setItem(item: GoodsBean) {
        var needShowCommission = false
        // Only the first image is used. An empty list clears the icon.
        if (!item.imgList.isNullOrEmpty()) {
            icon.loadImage(item.imgList[0].imgUrl)
        } else {
            icon.setImageDrawable(null)
        }

        // With commission, the price text gets a 5dp left margin and shows item.commission beside
        // the visible commission label. Otherwise the margin is 0, the label is hidden, and a
        // salePrice of 9.9 shows as "￥ 9.9".
        if (item.needShowCommission()) {
            needShowCommission = true
            val params = priceText.layoutParams as LayoutParams
            params.leftMargin = margin
            priceText.layoutParams = params
            priceText.text = item.commission
        } else {
            val params = priceText.layoutParams as LayoutParams
            params.leftMargin = 0
            priceText.layoutParams = params
            priceText.text = "￥ ${item.salePrice}"
        }
        commissionView.visibility = if (needShowCommission) View.VISIBLE else View.GONE
    }
}
