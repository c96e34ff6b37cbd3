/*
 * Binds one shipping address row and turns its delete, set-default and edit taps into posted
 * events that carry the bound item. The listeners are set once in init, while bind replaces
 * currentItem each time the row is reused, so every tap posts whatever item the row shows at that
 * moment. bind must therefore run before any tap. Holders are built only through the companion
 * factory, which inflates the row with full-width, wrap-height list params.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.ShippingAdressBean
import com.solvimex.mall.entity.event.DeleteAddressEvent
import com.solvimex.mall.entity.event.EditAddressEvent
import com.solvimex.mall.entity.event.SetDefaultAddressEvent
import com.solvimex.mall.util.DisplayUtilsHolder

class ShippingAddressHolder private constructor(itemView: View) : BaseViewHolder<ShippingAdressBean>(itemView) {

    private val nameText = itemView.findViewById<TextView>(R.id.tv_name)
    private val mobileText = itemView.findViewById<TextView>(R.id.tv_mobile)
    private val addressText = itemView.findViewById<TextView>(R.id.tv_address)
    private val defaultAddressText = itemView.findViewById<TextView>(R.id.tv_default_address)
    private val deleteText = itemView.findViewById<TextView>(R.id.tv_delete)
    private val editText = itemView.findViewById<TextView>(R.id.tv_edit)

    /**
     * Stays null until the first bind, and each later bind overwrites it.
     */
    private var currentItem: ShippingAdressBean? = null

    init {
        deleteText.setOnClickListener{
            DeleteAddressEvent.post(currentItem!!)
        }

        defaultAddressText.setOnClickListener{
            // The row already marked checked == 1 posts nothing, so tapping the current default
            // does nothing.
            if (currentItem!!.checked != 1){
                SetDefaultAddressEvent.post(currentItem!!)
            }
        }

        editText.setOnClickListener{
            EditAddressEvent.post(currentItem!!)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: ShippingAdressBean) {
        currentItem = item
        nameText.text = item.name
        mobileText.text = item.mobileStr
        // Commas are stripped only from the prefix before the detail address is appended with no
        // separator, e.g. prefix "A,B," and address "C" give "ABC".
        addressText.text = item.addressPrefix.replace(",","") + item.address

        // The icon is chosen again on every bind, so a recycled row never keeps the previous
        // item's default mark.
        val icon = if (item.checked == 1) R.mipmap.ic_selected else R.mipmap.ic_unselected
        val drawable = ResourceCache.getDrawable(icon)
        defaultAddressText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        defaultAddressText.compoundDrawablePadding = DisplayUtilsHolder.dp2px(13)
    }

    companion object ShippingAddressHolderFactory {

        fun create(context: Context): ShippingAddressHolder {
            val view = View.inflate(context, R.layout.item_shipping_address, null)
            view.layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT
            )
            return ShippingAddressHolder(view)
        }
    }
}
