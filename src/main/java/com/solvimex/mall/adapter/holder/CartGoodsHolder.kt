/*
 * Binds one ShoppingCartBean into a list row showing image, title, optional spec, price, quantity
 * and postage. The private constructor means rows come only from the companion's create, which
 * inflates the layout and gives it list-row params. After that, bind runs each time the row is
 * reused for another entry.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.ShoppingCartBean

class CartGoodsHolder private constructor(view: View) : BaseViewHolder<ShoppingCartBean>(view){
    private val ivGoods: ImageView = view.findViewById(R.id.iv_goods)
    private val tvTitle: TextView = view.findViewById(R.id.tv_title)
    private val tvSpec: TextView = view.findViewById(R.id.tv_spec)
    private val tvPrice: TextView = view.findViewById(R.id.tv_price)
    private val tvNum: TextView = view.findViewById(R.id.tv_num)
    private val tvPostagePrice: TextView = view.findViewById(R.id.tv_postage_price)

    init {
        // Set once here rather than in bind, since the typeface stays the same for every entry a
        // reused row shows.
        tvPrice.typeface = ResourceCache.getTypeface()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: ShoppingCartBean) {
        // A null or empty imgUrl skips loading and clears the image view's current drawable.
        if(!item.imgUrl.isNullOrEmpty()) {
            ivGoods.loadImage(item.imgUrl)
        } else {
            ivGoods.setImageDrawable(null)
        }
        tvTitle.text = item.title
        // A null or empty spec hides the line with GONE so it takes no space; the else branch must
        // set VISIBLE again because a reused row may have hidden it.
        if(TextUtils.isEmpty(item.gsdStr)){
            tvSpec.visibility = View.GONE
        }else{
            tvSpec.visibility = View.VISIBLE
            tvSpec.text = item.gsdStr
        }
        // Cleared first because the price is built with append; without this each rebind would add
        // another ￥ and price after the old text.
        tvPrice.text = ""
        val yuanFlag = SpannableString("￥")
        // Only index 0 to 1, the ￥ sign, gets a 15 dip size (true selects dip units), so it can
        // differ in size from the number appended after it.
        yuanFlag.setSpan(AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrice.append(yuanFlag)
        tvPrice.append(item.salePrice)
        tvNum.text = "x${item.buyNum}"
        // A postage above zero is shown as an amount, e.g. 8 gives 邮费：￥8; zero or less shows the
        // free-postage text instead.
        if (item.mailPrice.toDouble() > 0){
            tvPostagePrice.text = "邮费：￥${item.mailPrice}"
        } else{
            tvPostagePrice.text = "邮费：包邮"
        }
    }

    companion object CartGoodsHolderFactory {
        fun create(context: Context): CartGoodsHolder {
            return CartGoodsHolder(View.inflate(context, R.layout.item_order_confrim_goods, null).apply {
                // Set by hand because inflating with a null parent leaves the root without layout
                // params; the row fills the list width and wraps its height.
                layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            })
        }
    }
}
