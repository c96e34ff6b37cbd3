/*
 * Fills an order message row with the goods image and name, then branches on order state. State 2
 * shows the unpaid title and the remaining time and hides the second content line. Any other state
 * shows the order number in that line, titled as sent for state 4 and as unknown otherwise.
 */
package com.solvimex.mall.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.MessageBean

class OrderMessageHolder(itemView: View) : MessageBaseHolder(itemView) {
    private val ivGoods = itemView.findViewById<ImageView>(R.id.iv_goods)
    private val tvGoodsName = itemView.findViewById<TextView>(R.id.tv_goods_name)
    private val tvContent2 = itemView.findViewById<TextView>(R.id.tv_content2)

    override fun bindItem(item: MessageBean) {
        ivGoods.loadImage(item.orderInfo?.imgUrl)
        tvGoodsName.text = item.orderInfo?.gtitle

        var hideTV2 = false
        if (item.orderInfo?.orderState == 2) {
            getTitleView().setText(R.string.title_message_order_unpaid)
            // 逾期时间
            val leftMin = item.orderInfo?.invalidMin!!
            val time =
                if (leftMin >= 60) "${leftMin / 60}小时${leftMin % 60}" else "$leftMin"
            getContentView().text =
                ResourceCache.formatString(R.string.tip_message_order_unpaid, time)
            hideTV2 = true
        } else {
            getTitleView().setText(if (item.orderInfo?.orderState == 4) R.string.title_message_order_send_already else R.string.title_message_order_unknown)
            tvContent2.text = item.orderInfo?.orderNumber
            getContentView().text = ResourceCache.getString(R.string.text_order_no)
        }
        // Visibility is set on every bind, so a reused row shows or hides the line according to
        // the current order.
        tvContent2.visibility = if (hideTV2) View.GONE else View.VISIBLE
    }


}
