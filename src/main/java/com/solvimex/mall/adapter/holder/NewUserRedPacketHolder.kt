/*
 * Binds one new-user red packet into a list row: the amount, a title and type label chosen by
 * redType, an optional spending-threshold line and the formatted end time. updateConsumeFull holds
 * the threshold rule shared by the first two types, and create builds rows with full-width,
 * wrap-height list params.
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
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.util.DateUtilsHolder

class NewUserRedPacketHolder private constructor(view: View) : BaseViewHolder<RedPacketBean>(view) {

    private val tvMoney: TextView = view.findViewById(R.id.tv_money)
    private val tvTitle: TextView = view.findViewById(R.id.tv_title)
    private val tvValidTime: TextView = view.findViewById(R.id.tv_valid_time)
    private val tvType: TextView = view.findViewById(R.id.tv_type)
    private val tvConsumeFull: TextView = view.findViewById(R.id.tv_consume_full)

    @SuppressLint("SetTextI18n")
    override fun bind(item: RedPacketBean) {
        tvMoney.text = "￥${item.money}"
        // Types 1 and 2 show the threshold only when it is set, and type 3 always uses that line
        // for relTitle instead; any other redType leaves the title, type and threshold views as a
        // previous bind set them.
        when (item.redType) {
            1 -> {
                updateConsumeFull(item)
                tvTitle.text = ResourceCache.getString(R.string.universal)
                tvType.text = "通用红包"
            }
            2 -> {
                updateConsumeFull(item)
                tvTitle.text = "${item.relTitle}${ResourceCache.getString(R.string.unit_class)}"
                tvType.text = "品类红包"
            }
            3 -> {
                tvConsumeFull.visibility = View.VISIBLE
                tvConsumeFull.text = item.relTitle
                tvTitle.text = "单品专享"
                tvType.text = "单品红包"
            }
        }
        tvValidTime.text = DateUtilsHolder.formatDate(item.e_time)
    }

    private fun updateConsumeFull(bean: RedPacketBean) {
        // A threshold of zero or less hides the line with GONE; e.g. 50 shows it with 50 formatted
        // into the consume_full string. Setting VISIBLE again matters because the row may be
        // reused after being hidden.
        if (bean.consumeFull > 0) {
            tvConsumeFull.visibility = View.VISIBLE
            tvConsumeFull.text = ResourceCache.getString(R.string.consume_full, bean.consumeFull)
        } else {
            tvConsumeFull.visibility = View.GONE
        }
    }

    companion object NewUserRedPacketHolderFactory {
        fun create(context: Context): NewUserRedPacketHolder {
            val itemView = View.inflate(context, R.layout.item_new_user_red_packet, null)
            itemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            return NewUserRedPacketHolder(itemView)
        }
    }
}
