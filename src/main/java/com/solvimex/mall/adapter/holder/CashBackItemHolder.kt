/*
 * Shows one cash-back record as a list row with its time and a plus-prefixed amount, and lets the
 * user share an invite for that record. create inflates the row and gives it list layout params.
 * The constructor finds the views and wires the share click. bind stores the record that the click
 * handler reads later, so bind must run before the invite text is tapped, because the handler
 * asserts the record is non-null.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.entity.bean.CashBackBean
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.util.DateUtilsHolder

class CashBackItemHolder private constructor(itemView: View) : BaseViewHolder<CashBackBean>(itemView) {

    private val timeText: TextView = itemView.findViewById(R.id.tv_time_stay_cash_back)
    private val moneyText: TextView = itemView.findViewById(R.id.tv_money_stay)
    private val inviteText: TextView = itemView.findViewById(R.id.tv_invite)

    init {
        moneyText.typeface = ResourceUtils.typeface
        inviteText.setOnClickListener {
            // The record's oid goes both into the cash-back URL and into the trailing "oid," extra
            // string of the share.
            ShareDialogFragment.shareResources(
                WebUrlHolder.cashbackUrl(cashBack!!.oid),
                R.string.share_title_back_cash,
                R.string.share_content_back_cash,
                "oid," + cashBack?.oid
            )
        }
    }

    /**
     * Set by bind and read only by the share click, so the click always acts on the record most
     * recently bound to this reused row.
     */
    private var cashBack: CashBackBean? = null

    @SuppressLint("SetTextI18n")
    override fun bind(item: CashBackBean) {
        cashBack = item
        timeText.text = DateUtilsHolder.format(item.c_time)
        // The amount always gets a leading plus sign, so a money of 5 shows as "+5".
        moneyText.text = "+" + item.money
    }

    companion object {
        fun create(context: Context): CashBackItemHolder {
            val itemView = View.inflate(context, R.layout.item_stay_cash_back, null)
            // AbsListView.LayoutParams make the inflated row fill the list width and wrap its
            // content height, since it was inflated without a parent.
            itemView!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return CashBackItemHolder(itemView)
        }
    }
}
