/*
 * Binds one shopping cart row in one of three layouts. A row with lineState 0 is greyed out and
 * shows an invalid tip. A row with no stock offers reselection. Any other row shows a price and a
 * quantity control. Because views are recycled, each branch sets the visibility of all seven
 * toggled views again. A quantity change writes buyNum back into the bound item and posts an event
 * carrying it. The select icon view is exposed to callers, and holders are built through the
 * companion factory.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.callback.OnIndexChangeListener
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.event.ShoppingCartItemNumChangeEvent
import com.solvimex.mall.view.NumControlView

class ShoppingCartHolder private constructor(itemView: View) : BaseViewHolder<ShoppingCartBean>(itemView) {

    private val goodsImage = itemView.findViewById<ImageView>(R.id.iv_goods)
    private val selectImage = itemView.findViewById<ImageView>(R.id.iv_select)
    private val titleText = itemView.findViewById<TextView>(R.id.tv_title)
    private val specText = itemView.findViewById<TextView>(R.id.tv_spec)
    private val priceText = itemView.findViewById<TextView>(R.id.tv_price)
    private val reselectTipText = itemView.findViewById<TextView>(R.id.tv_reselect_tip)
    private val numControl = itemView.findViewById<NumControlView>(R.id.num_control_view)

    private val reselectText = itemView.findViewById<TextView>(R.id.tv_reselect)
    private val invalidTipText = itemView.findViewById<TextView>(R.id.tv_invalid_tip)
    private val findSimilarText = itemView.findViewById<TextView>(R.id.tv_find_similar)

    init {
        // Set once per holder, since bind only changes the price's text and color.
        priceText.typeface = ResourceCache.getTypeface()
    }

    /**
     * This class attaches no click listener to the select icon; callers reach it here.
     */
    fun getSelectImage(): ImageView {
        return selectImage
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: ShoppingCartBean) {
        goodsImage.loadImage(item.imgUrl)
        titleText.text = item.title

        // A null or empty gsdStr both hide the spec line.
        if (TextUtils.isEmpty(item.gsdStr)){
            specText.visibility = View.GONE
        }else{
            specText.visibility = View.VISIBLE
            specText.text = item.gsdStr
        }

        // lineState 0 is checked first, so such a row shows the greyed layout even when stockNum
        // is also 0.
        if (item.lineState == 0){
            titleText.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
            invalidTipText.visibility = View.VISIBLE
            findSimilarText.visibility = View.GONE
            reselectText.visibility = View.GONE
            reselectTipText.visibility = View.GONE
            numControl.visibility = View.GONE
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            selectImage.visibility = View.INVISIBLE

            // Shown again, since a recycled out-of-stock row left the price hidden.
            priceText.visibility = View.VISIBLE
            priceText.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
            // Cleared because the price is built by appending, so a recycled row would otherwise
            // keep the old text.
            priceText.text = ""
            val priceSpan = SpannableString("￥")
            // Only the currency sign, at characters 0 to 1, is sized to 15 dp; the price that
            // follows keeps the view's own text size.
            priceSpan.setSpan(AbsoluteSizeSpan(15, true), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.append(priceSpan)
            priceText.append(item.salePrice)
        }else if (item.stockNum <= 0){
            titleText.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
            invalidTipText.visibility = View.GONE
            findSimilarText.visibility = View.GONE
            reselectText.visibility = View.VISIBLE
            reselectTipText.visibility = View.VISIBLE
            numControl.visibility = View.GONE
            priceText.visibility = View.GONE

            selectImage.visibility = View.VISIBLE
            // The select slot shows a reselect icon instead of the selected state.
            selectImage.setImageResource(R.mipmap.ic_reselect)
        }else{
            titleText.setTextColor(ResourceCache.getColor(R.color.text_color_black_2))
            invalidTipText.visibility = View.GONE
            findSimilarText.visibility = View.GONE
            reselectText.visibility = View.GONE
            reselectTipText.visibility = View.GONE
            numControl.visibility = View.VISIBLE
            priceText.visibility = View.VISIBLE

            selectImage.visibility = View.VISIBLE
            val icon = if (item.isSelected) R.mipmap.ic_selected else R.mipmap.ic_unselected
            selectImage.setImageResource(icon)

            priceText.setTextColor(ResourceCache.getColor(R.color.text_color_black_2))
            priceText.text = ""
            val priceSpan = SpannableString("￥")
            priceSpan.setSpan(AbsoluteSizeSpan(15, true), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.append(priceSpan)
            priceText.append(item.salePrice)

            // Reset on every bind so that a recycled control takes this item's stockNum,
            // buyStartNum and buyNum.
            numControl.setCountRange(item.stockNum, item.buyStartNum, item.buyNum)
            // Each bind passes a new listener that captures this item, so a change on a reused row
            // updates the item the row now shows.
            numControl.setListener(object : OnIndexChangeListener{
                override fun onIndexChanged(index: Int) {
                    // The bean is changed in place before posting, so receivers read the new
                    // buyNum from the posted item.
                    item.buyNum = index
                    ShoppingCartItemNumChangeEvent.post(item)
                }
            })
        }
    }

    companion object ShoppingCartHolderFactory {

        fun create(context: Context): ShoppingCartHolder {
            // With a null root the inflated view has no layout params until a parent assigns them.
            val view = View.inflate(context, R.layout.item_shopping_cart, null)
            return ShoppingCartHolder(view)
        }
    }
}
