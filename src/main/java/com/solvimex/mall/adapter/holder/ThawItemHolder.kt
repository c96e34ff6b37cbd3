/*
 * Shows a cash-back record in the thawed history list, with two looks chosen by the sign of its
 * money. A negative amount is shown as a deduction for a returned order: gray text, a reminder
 * icon, and a click that opens an explanatory dialog. An amount of zero or more shows the
 * username, a plus sign and the highlight color with no icon. bind stores the record that the
 * amount click reads, so the click must follow a bind. Because rows are reused, each branch resets
 * the color and icon it uses.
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
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.bean.CashBackBean
import com.solvimex.mall.util.DateUtilsHolder
import com.solvimex.mall.util.DisplayUtilsHolder

class ThawItemHolder private constructor(itemView: View) : BaseViewHolder<CashBackBean>(itemView) {

    private val timeText: TextView = itemView.findViewById(R.id.tv_time)
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val moneyText: TextView = itemView.findViewById(R.id.tv_thaw_money)
    private val tagText: TextView = itemView.findViewById(R.id.tv_thaw_tag)

    init {
        moneyText.typeface = ResourceUtils.typeface
        moneyText.setOnClickListener {
            // Only negative amounts open the dialog; clicks on zero or positive amounts do
            // nothing.
            if (cashBack!!.money < 0) {
                ConfirmDialog(itemView.context)
                        .setTitleText(ResourceUtils.getString(R.string.cash_back_deductions_title))
                        .setMessageText(ResourceUtils.getString(R.string.cash_back_deductions_content))
                        .setPositiveButton("关闭", {})
                        .show()
            }
        }
    }

    /**
     * Set by bind; the amount click reads it and asserts it is non-null.
     */
    private var cashBack: CashBackBean? = null

    @SuppressLint("SetTextI18n")
    override fun bind(item: CashBackBean) {
        cashBack = item
        // The time line shows the order number, a space, then the creation time formatted as
        // yyyy-MM-dd HH:mm:ss.
        timeText.text = item.orderNumber
        timeText.append(" ")
        timeText.append(DateUtilsHolder.formatDate(item.c_time))
        // Zero is not negative, so a money of 0 takes the else branch and shows "+0".
        if (item.money < 0) {
            titleText.text = "您的订单有退货"
            tagText.text = "返现扣款"
            moneyText.setTextColor(ResourceUtils.getColor(R.color.text_color_black_2))
            // The gray reminder icon sits to the right of the amount with a 6 dp gap, hinting that
            // the amount can be tapped.
            val drawable = ResourceUtils.getDrawable(R.mipmap.ic_remind_grey)
            moneyText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            moneyText.compoundDrawablePadding = DisplayUtilsHolder.dpToPx(6)

            // The amount is negative already and carries its own minus sign.
            moneyText.text = item.money.toString()
        } else {
            titleText.text = item.username
            tagText.text = "返现"
            moneyText.setTextColor(ResourceUtils.getColor(R.color.text_color_ff6474))
            // Clears any icon left over from a negative record that this reused row showed before.
            moneyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Positive amounts get an explicit plus sign, for example 8 shows as "+8".
            moneyText.text = "+" + item.money
        }
    }

    companion object {
        fun create(context: Context): ThawItemHolder {
            val itemView = View.inflate(context, R.layout.item_thaw_cash_back, null)
            // The row is inflated without a parent, so list layout params are set here to make it
            // full width with a wrapped height.
            itemView!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ThawItemHolder(itemView)
        }
    }
}
