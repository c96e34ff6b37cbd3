/*
 * Builds the order-confirmation list around a fixed cart list. Position 0 is the shipping address,
 * positions 1 to size are cart rows, and size + 1 is a bottom row. The address and bottom rows
 * bind from orderInfo, which stays null until setOrderInfo stores it and redraws just those two
 * positions.
 */
package com.solvimex.mall.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.CartGoodsHolder
import com.solvimex.mall.adapter.holder.OrderConfirmBottomHolder
import com.solvimex.mall.adapter.holder.ShippingAddressViewHolder
import com.solvimex.mall.entity.bean.OrderConfirmBean
import com.solvimex.mall.entity.bean.ShoppingCartBean

class OrderConfirmAdapter(private val mList: ArrayList<ShoppingCartBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        const val TYPE_SHIPPING_ADDRESS=0
        const val TYPE_BOTTOM=1
        const val TYPE_SHOP=2
    }

    private var orderInfo: OrderConfirmBean? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val content = viewGroup.context
        // A view type outside the three constants reaches the !! and throws NullPointerException.
        return when (i) {
            TYPE_SHIPPING_ADDRESS -> ShippingAddressViewHolder(content)
            TYPE_SHOP -> CartGoodsHolder.create(content)
            TYPE_BOTTOM -> OrderConfirmBottomHolder.factory.create(content)
            else -> null
        }!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is ShippingAddressViewHolder) {
            // Before setOrderInfo is called, the address row binds null.
            if (this.orderInfo == null) {
                holder.bind(null)
            } else {
                holder.bind(orderInfo!!.addressInfo)
            }
        }
        if (holder is CartGoodsHolder) {
            val entity = this.getCartItem(i)!!
            holder.bind(entity)
        }
        if (holder is OrderConfirmBottomHolder) {
            holder.bind(orderInfo)
        }
    }

    /**
     * 过滤头布局
     * @param position Int
     * @return ShoppingCartBean?
     */
    private fun getCartItem(position: Int): ShoppingCartBean? = if (position <= 0) {
        null
    } else mList[position - 1]

    /**
     * Two extra rows for address and bottom. With 3 cart items, the address is at 0, cart rows at
     * 1 to 3 and the bottom row at 4, and position 1 reads mList[0].
     */
    override fun getItemCount(): Int = mList.size + 2

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_SHIPPING_ADDRESS
        mList.size + 1 -> TYPE_BOTTOM
        else -> TYPE_SHOP
    }

    fun setOrderInfo(bean: OrderConfirmBean) {
        this.orderInfo = bean
        notifyItemChanged(0)
        this.notifyItemChanged(mList.size + 1)
    }

}
