/*
 * A product card for the home page that inflates view_home_hot into itself and looks up its icon,
 * title and price views once. bindGoods fills them from a GoodsBean, so the same card can be
 * rebound for another item.
 */
package com.solvimex.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.GoodsBean

class HomeHotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : ConstraintLayout(context, attrs, style) {
    private val iconView : ImageView
    private val textView : TextView
    private val moneyView : TextView

    init {
        val root = inflate(context, R.layout.view_home_hot, this)

        iconView = root.findViewById(R.id.iv_icon)
        textView = root.findViewById(R.id.tv_title)
        moneyView = root.findViewById(R.id.tv_price)

        moneyView.typeface = ResourceCache.typeface
    }

    @SuppressLint("SetTextI18n")
    fun bindGoods(item : GoodsBean){
        // Only the first entry of imgList is shown. A null or empty list clears the drawable, so a
        // reused card does not keep the previous item's picture.
        if (!item.imgList.isNullOrEmpty()){
            iconView.loadImage(item.imgList!![0].imgUrl)
        } else {
            iconView.setImageDrawable(null)
        }

        textView.text = item.title
        moneyView.text = "￥ ${item.salePrice}"
    }
}
