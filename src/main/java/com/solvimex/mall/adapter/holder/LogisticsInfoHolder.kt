/*
 * Renders one trace entry of a shipment timeline through bindTrace, which styles the row from its
 * position and the shipment state string and then sets the station text and time. The generic bind
 * is empty, so callers must use bindTrace.
 */
package com.solvimex.mall.adapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.TraceBean

/**
 * @Description 物流信息条目的holder
 */

class LogisticsInfoHolder(view: View) : BaseViewHolder<GoodsBean>(view) {

    private val infoText = view.findViewById<TextView>(R.id.tv_info)
    private val timeText = view.findViewById<TextView>(R.id.tv_time)
    private val tagIcon = view.findViewById<ImageView>(R.id.iv_tag)

    fun bindTrace(item: TraceBean, position: Int, state: String) {

        // Only the row at position 0 reflects state; every other row gets the plain ic_tag icon
        // with black_2 info text and gray time text.
        when (position) {
            0 -> {
                // With an empty state the first row's colors and icon are not set at all, so they
                // keep whatever the view already showed.
                if (!TextUtils.isEmpty(state)) {
                    if (state == "3") {
                        infoText.setTextColor(ResourceCache.getColor(R.color.text_color_ff6474))
                        timeText.setTextColor(ResourceCache.getColor(R.color.text_color_ff6474))
                    } else {
                        infoText.setTextColor(ResourceCache.getColor(R.color.text_color_black_2))
                        timeText.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
                    }
                    // Example: state "2" gives ic_yun, "3" gives ic_receive with both texts in
                    // ff6474, and any other non-empty value such as "1" gives ic_ding.
                    when (state) {
                        "2" -> {
                            tagIcon.setImageResource(R.mipmap.ic_yun)
                        }
                        "3" -> {
                            tagIcon.setImageResource(R.mipmap.ic_receive)
                        }
                        else -> {
                            tagIcon.setImageResource(R.mipmap.ic_ding)
                        }
                    }
                }
            }

            else -> {
                tagIcon.setImageResource(R.mipmap.ic_tag)
                infoText.setTextColor(ResourceCache.getColor(R.color.text_color_black_2))
                timeText.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
            }
        }

        // Text is set for every position and state, after the styling above.
        infoText.text = item.AcceptStation
        timeText.text = item.AcceptTime
    }

    override fun bind(item: GoodsBean) {
    }
}
