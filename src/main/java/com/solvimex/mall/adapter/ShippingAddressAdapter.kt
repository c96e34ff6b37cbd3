/*
 * Paged list of ShippingAdressBean rows, all shown with ShippingAddressHolder whatever the view
 * type. ShippingAddressDiffCallback matches rows across pages by mailId, so only rows that changed
 * are rebound.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.ShippingAddressHolder
import com.solvimex.mall.entity.bean.ShippingAdressBean

class ShippingAddressAdapter: BasePagedAdapter<ShippingAdressBean, BaseViewHolder<ShippingAdressBean>>(ShippingAddressDiffCallback()){

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<ShippingAdressBean> {
        // Every view type goes through createShippingViewHolder.
        return createShippingViewHolder(context,viewType)
    }

    /**
     * Every view type gets a ShippingAddressHolder.
     */
    protected open fun createShippingViewHolder(context: Context, viewType: Int): ShippingAddressHolder{
        return ShippingAddressHolder.create(context)
    }
}
