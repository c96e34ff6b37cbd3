/*
 * Shows a goods item as a shopping-cart row with its image, title, price, validity tip and a
 * selection toggle. Tapping the row opens the detail screen for the item's gid. Tapping the select
 * icon flips isSelected on the bound bean itself, updates the icon and notifies the optional
 * listener. bind stores the bean both handlers use, so neither handler does anything before the
 * first bind.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.callback.OnTabSelectListener
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.collect.GoodsDetailFragment

class GoodsSelectHolder private constructor(itemView: View) : BaseViewHolder<GoodsBean>(itemView) {

    private val goodsImage: ImageView = itemView.findViewById(R.id.iv_goods)
    private val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val priceText: TextView = itemView.findViewById(R.id.tv_price)
    private val invalidTipText: TextView = itemView.findViewById(R.id.tv_invalid_tip)

    /**
     * Optional; set through setSelectListener after create. When it is absent, toggling still
     * changes the bean and the icon.
     */
    private var selectListener: OnTabSelectListener<GoodsBean>? = null

    private var goods: GoodsBean? = null

    init {
        itemView.setOnClickListener {
            if (goods != null)
            App.showFragment(GoodsDetailFragment.newInstance(goods!!.gid))
        }
        selectIcon.setOnClickListener {
            if (goods != null) {
                // The bean itself is mutated, so the new state survives row reuse and the next
                // bind shows it through the icon image.
                goods!!.isSelected = !goods!!.isSelected
                // The click sets only the view's selected state, while bind swaps the image
                // resource, so the layout's icon must show the right look for either state.
                selectIcon.isSelected = goods!!.isSelected
                selectListener?.onSelected(goods!!, goods!!.isSelected)
            }
        }
        priceText.typeface = ResourceUtils.typeface
    }

    /**
     * Returns the holder so that it can be chained directly after create.
     */
    fun setSelectListener(listener: OnTabSelectListener<GoodsBean>): GoodsSelectHolder {
        this.selectListener = listener
        return this
    }

    override fun bind(item: GoodsBean) {
        goods = item
        // Shows the first image, or clears the view when imgList is empty.
        if (item.imgList.isNotEmpty()) goodsImage.loadImage(item.imgList[0].imgUrl) else goodsImage.setImageDrawable(null)
        titleText.text = item.title
        // Only lineState 1 gets black text; every other value, including 0, is gray.
        titleText.setTextColor(ResourceUtils.getColor(if (item.lineState == 1) R.color.text_color_black else R.color.text_color_gray))
        // The invalid tip appears only for lineState 0, so a lineState of 2 shows gray text
        // without a tip.
        invalidTipText.visibility = if (item.lineState == 0) View.VISIBLE else View.GONE
        priceText.text = ResourceUtils.formatString(R.string.money_with_unit, item.salePrice)
        selectIcon.setImageResource(if (item.isSelected) R.mipmap.ic_selected else R.mipmap.ic_unselected)
    }

    companion object {
        fun create(context: Context): GoodsSelectHolder {
            val itemView = View.inflate(context, R.layout.item_shopping_cart, null)
            return GoodsSelectHolder(itemView)
        }
    }
}
