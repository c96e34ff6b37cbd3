/*
 * A white-backed ConstraintLayout row showing one ordered item. The init block inflates the
 * layout, looks up the image, title, price, quantity and spec views, and gives the price and unit
 * text the shared typeface. bind fills these views from an OrderGoodsBean and returns the view
 * itself, so one expression can create, bind and add it.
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
import com.solvimex.mall.entity.bean.OrderGoodsBean

class OrderGoodsItemView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val goodsImage: ImageView
    private val titleView: TextView
    private val priceView: TextView
    private val numView: TextView
    private val specView: TextView

    /**
     * Supplies the (Context, AttributeSet) signature that XML inflation needs, because Kotlin
     * default arguments alone produce no Java overloads.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val view = inflate(context, R.layout.view_order_goods_item, this)
        goodsImage = view.findViewById(R.id.iv_goods)
        titleView = view.findViewById(R.id.tv_title)
        priceView = view.findViewById(R.id.tv_price)
        numView = view.findViewById(R.id.tv_num)
        specView = view.findViewById(R.id.tv_spec)


        view.findViewById<TextView>(R.id.tv_unit).typeface = ResourceCache.getTypeface()
        with(priceView) {
            typeface = ResourceCache.getTypeface()
        }

        setBackgroundResource(R.color.text_color_white)
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: OrderGoodsBean): OrderGoodsItemView {
        goodsImage.loadImage(item.imgUrl)
        titleView.text = item.title
        priceView.text = item.salePrice
        // buyNum 2 shows as "×2".
        numView.text = "×${item.buyNum}"
        specView.text = item.gsdStr
        return this
    }
}
