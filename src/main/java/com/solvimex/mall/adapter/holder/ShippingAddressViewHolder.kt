/*
 * Shows the delivery address header of an order confirmation list, switching between a no-address
 * placeholder and the filled address block. bind stores the address, which may be null, and the
 * click listener from init reads it. A tap therefore posts an add-address or a modify-address
 * event that follows the last bound value. The companion invoke inflates item_order_confirm_top
 * and gives it list layout params.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.ShippingAdressBean
import com.solvimex.mall.entity.event.AddAddressEvent
import com.solvimex.mall.entity.event.ModifyAddressEvent

class ShippingAddressViewHolder private constructor(itemView: View) :
    BaseViewHolder<ShippingAdressBean?>(itemView) {

    private var shippingAddress: ShippingAdressBean? = null
    private val layoutNoAddress = itemView.findViewById<View>(R.id.ll_no_address)
    private val layoutAddressInfo = itemView.findViewById<View>(R.id.cl_address_info)
    private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
    private val tvMobile = itemView.findViewById<TextView>(R.id.tv_mobile)
    private val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)

    init {
        itemView.setOnClickListener {
            // A null address means none has been bound, so the tap asks to add one; otherwise it
            // asks to modify the current one.
            if (shippingAddress == null) {
                AddAddressEvent.post()
            } else {
                ModifyAddressEvent.post()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(address: ShippingAdressBean?) {
        shippingAddress = address
        layoutNoAddress.visibility = if (shippingAddress == null) View.VISIBLE else View.GONE
        // The non-null branch runs only when shippingAddress, just set to address, is not null, so
        // address!! cannot fail here.
        layoutAddressInfo.visibility = if (shippingAddress == null) View.GONE else {
            tvName.text = address!!.name
            tvMobile.text = address.mobileStr
            // Commas in addressPrefix become spaces and address follows with no separator: for
            // prefix a,b,c and address d, the text is a b cd.
            tvAddress.text = "${address.addressPrefix.replace(",", " ")}${address.address}"
            View.VISIBLE
        }
    }

    companion object ShippingAddressViewHolderFactory {
        operator fun invoke(context: Context): ShippingAddressViewHolder {
            val itemView = View.inflate(context, R.layout.item_order_confirm_top, null)
            // Inflating with a null root leaves the view without layout params, so match-parent
            // width and wrap-content height are set here as AbsListView params.
            itemView.layoutParams =
                AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            return ShippingAddressViewHolder(itemView)
        }
    }
}
