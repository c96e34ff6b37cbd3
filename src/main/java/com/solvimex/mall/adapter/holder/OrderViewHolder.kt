/*
 * Binds an order summary card: bind fills the order number, the invite share button, an optional
 * postage note, the item count, the total and the waybill rows. The last bound bean is kept in
 * orderSimple, so the card click set in init opens the detail fragment for the current item even
 * after recycling. Waybills use a fixed first row from the layout plus rows created in code, and
 * bind trims these back before adding new ones.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.ui.order.OrderDetailFragmentFactory
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.view.OrderWaybillItemView
import com.solvimex.mall.ad.WebUrlHolder

class OrderViewHolder private constructor(itemView: View) : BaseViewHolder<OrderSimpleBean>(itemView) {

    /**
     * Null until the first bind, so a click before then does nothing.
     */
    private var orderSimple: OrderSimpleBean? = null
    private val tvOrderNo = itemView.findViewById<TextView>(R.id.tv_order_no)
    private val tvInvite = itemView.findViewById<TextView>(R.id.tv_invite)
    private val tvNumGoods = itemView.findViewById<TextView>(R.id.tv_num_goods)
    private val tvUnit = itemView.findViewById<TextView>(R.id.tv_unit)
    private val tvTotal = itemView.findViewById<TextView>(R.id.tv_total)
    private val tvTotalMail = itemView.findViewById<TextView>(R.id.tv_total_mail)
    private val llWaybills = itemView.findViewById<LinearLayoutCompat>(R.id.ll_waybills)
    private val waybillItemView = itemView.findViewById<OrderWaybillItemView>(R.id.owiv_01)

    init {
        itemView.setOnClickListener {
            orderSimple?.let {
                // If mainActivity is null, the click is dropped.
                App.mainActivity?.showFragment(OrderDetailFragmentFactory().newInstance(it.oid))
            }
        }
        tvUnit.typeface = ResourceUtils.typeface
        tvTotal.typeface = ResourceUtils.typeface
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: OrderSimpleBean) {
        orderSimple = item
        tvOrderNo.text = "订单号：${item.orderNumber}"
        // The listener is set only when the invite is visible and captures this bind's item, so
        // the share link uses this order's oid. When hidden, the view is GONE and takes no clicks.
        tvInvite.visibility = if (item.isInviteVis) {
            tvInvite.setOnClickListener {
                val url = WebUrlHolder.backCashShareUrl(item.oid)
                ShareDialogFragment.shareResources(
                    url,
                    R.string.share_title_back_cash,
                    R.string.share_content_back_cash,
                    "oid,${item.oid}"
                )
            }
            View.VISIBLE
        } else {
            View.GONE
        }
        val mailPrice = item.mailPrice
        // Postage shows only when it is present and above zero, so null or 0 hides the note; for
        // mailPrice 12 the text reads (含邮费￥12).
        tvTotalMail.visibility = if (mailPrice != null && mailPrice > 0) {
            tvTotalMail.text = "(含邮费￥${mailPrice})"
            View.VISIBLE
        } else {
            View.GONE
        }
        tvNumGoods.text = "共${item.totalNum}件商品"
        tvTotal.text = item.totalPrice

        // tarckList must hold at least one entry: index 0 goes into the layout's fixed waybill
        // row, and an empty list makes this access throw.
        waybillItemView.bindWaybill(item.tarckList[0], item)

        // The first waybill is part of the layout; extra ones are added below it.
        if (llWaybills.childCount > 1) {
            // Rows added by an earlier bind are dropped first, so a recycled holder keeps neither
            // piled-up nor stale waybill rows.
            llWaybills.removeViews(1, llWaybills.childCount - 1)
        }
        if (item.tarckList.size > 1) {
            // For three waybills, entries 1 and 2 each get a new OrderWaybillItemView, giving
            // three rows together with the fixed one.
            for (i in 1 until item.tarckList.size) {
                llWaybills.addView(
                    OrderWaybillItemView(llWaybills.context).bindWaybill(
                        item.tarckList[i],
                        item
                    )
                )
            }
        }
    }

    companion object OrderViewHolderFactory {
        operator fun invoke(context: Context): OrderViewHolder {
            val itemView = View.inflate(context, R.layout.item_order, null)
            return OrderViewHolder(itemView)
        }
    }


}
