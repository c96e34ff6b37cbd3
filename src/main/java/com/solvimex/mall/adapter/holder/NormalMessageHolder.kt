/*
 * Fills a normal message row: it picks the icon, title, action label and new-badge visibility from
 * msgType, then applies them, clearing the title and action text when a type defines none.
 */
package com.solvimex.mall.adapter.holder

import android.view.View
import android.widget.ImageView

import com.bx.mall.R
import com.solvimex.mall.entity.bean.MessageBean

class NormalMessageHolder(itemView: View) : MessageBaseHolder(itemView) {
    private val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
    private val vNew = itemView.findViewById<View>(R.id.v_new)

    override fun bindItem(item: MessageBean) {
        // Zero means no resource was chosen; only types 1, 2, 3 and 5 set these.
        var iconId = 0
        var title = 0
        var optTextId = 0
        when (item.msgType) {
            1 -> {
                iconId = R.mipmap.ic_message_sign
                title = R.string.title_message_sign
                optTextId = R.string.to_get
                vNew.visibility = View.VISIBLE
            }
            2 -> {
                iconId = R.mipmap.ic_message_back_cash
                title = R.string.title_message_back_cash
                optTextId = R.string.to_get
                vNew.visibility = View.VISIBLE
            }
            3 -> {
                iconId = R.mipmap.ic_message_reward_expire
                title = R.string.title_message_reward
                optTextId = R.string.to_use
                vNew.visibility = View.VISIBLE
            }
            5 -> {
                iconId = R.mipmap.ic_message_back_cash
                title = R.string.title_message_back_cash_help
                optTextId = R.string.click_to_view
                // Type 5 reuses the cash back icon but shows no new badge.
                vNew.visibility = View.INVISIBLE
            }
            else -> {
                vNew.visibility = View.INVISIBLE
            }
        }
        // For unmatched types iconId stays 0.
        ivIcon.setImageResource(iconId)
        // The text is cleared explicitly so that a reused row does not keep the previous message's
        // title or label.
        if (title != 0) getTitleView().setText(title) else getTitleView().text = ""
        getContentView().text = item.msgText
        if (optTextId != 0) getOptView().setText(optTextId) else getOptView().text = ""
    }


}
