/*
 * Shows one red packet in a selectable list. Each bind writes the amount with a ￥ prefix, builds
 * the title from redType and formats the end time. It then picks the checked or unchecked icon by
 * asking RedPacketStore whether the bean is among the selected packets.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.RedPacketStore
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.util.DateUtilsHolder

/**
 * 红包项
 */
class RedPacketHolder private constructor(itemView: View) : BaseViewHolder<RedPacketBean>(itemView) {
    companion object RedPacketHolderCompanion {
        fun create(context: Context): RedPacketHolder {
            val itemView = View.inflate(context, R.layout.item_goods_red_packet, null)
            // Set by hand because inflating with no parent leaves the root without layout params.
            itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return RedPacketHolder(itemView)
        }
    }

    private val moneyView: TextView = itemView.findViewById(R.id.tv_money)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val validTimeView: TextView = itemView.findViewById(R.id.tv_valid_time)
    private val selectView: ImageView = itemView.findViewById(R.id.iv_select)

    init {
        // Set once in init, since the typeface does not depend on the bound item.
        moneyView.typeface = ResourceCache.typeface
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: RedPacketBean) {
        moneyView.text = "￥${item.money}"
        // Example: redType 2 with relTitle "A" yields "A" plus the unit_class string, then " | "
        // and the formatted consume_full text. redType 3 shows relTitle alone, and any other value
        // leaves titleView holding whatever text it had before.
        when (item.redType) {
            1 -> {
                titleView.text = ResourceCache.getString(R.string.universal)
                titleView.append(" | ")
                titleView.append(ResourceCache.formatString(R.string.consume_full, item.consumeFull))
            }
            2 -> {
                titleView.text = item.relTitle + ResourceCache.getString(R.string.unit_class)
                titleView.append(" | ")
                titleView.append(ResourceCache.formatString(R.string.consume_full, item.consumeFull))
            }
            3 -> {
                titleView.text = item.relTitle
            }
        }
        validTimeView.text = DateUtilsHolder.formatTime(item.e_time)
        // Selection is read from the store on every bind, so the icon follows the store after a
        // refresh; the match depends on RedPacketBean equality.
        if (RedPacketStore.getSelectedRedPackets().contains(item)) {
            selectView.setImageResource(R.mipmap.ic_selected)
        } else {
            selectView.setImageResource(R.mipmap.ic_unselected)
        }
    }
}
