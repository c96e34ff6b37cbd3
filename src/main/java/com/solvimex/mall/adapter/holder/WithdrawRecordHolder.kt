/*
 * Shows one withdrawal record with its amount, a formatted time and a state text, and adds a
 * reason line in gray for extractState 4. The record from the last bind is kept in a field, so the
 * click listener set once in init opens WithdrawDetailFragment for whatever record the holder
 * shows now.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.WithdrawRecordBean
import com.solvimex.mall.agent.WithdrawDetailFragment
import com.solvimex.mall.util.DateUtilsHolder

class WithdrawRecordHolder private constructor(view: View) : BaseViewHolder<WithdrawRecordBean>(view) {
    companion object {
        fun create(context: Context): WithdrawRecordHolder {
            val itemView = View.inflate(context, R.layout.item_withdraw_record, null)
            return WithdrawRecordHolder(itemView)
        }
    }

    private val moneyText: TextView = itemView.findViewById(R.id.tv_money)
    private val timeText: TextView = itemView.findViewById(R.id.tv_time)
    private val reasonText: TextView = itemView.findViewById(R.id.tv_reason)
    private val stateText: TextView = itemView.findViewById(R.id.tv_state)

    /**
     * Stays null until the first bind, so taps before that do nothing.
     */
    private var withdrawRecord: WithdrawRecordBean? = null

    init {
        moneyText.typeface = ResourceCache.typeface
        itemView.setOnClickListener {
            withdrawRecord?.let {
                App.showFragment(WithdrawDetailFragment.newInstance(it))
            }
        }
    }

    override fun bind(item: WithdrawRecordBean) {
        withdrawRecord = item
        moneyText.text = item.money
        // The update time is shown when set, else the creation time
        val time = if (TextUtils.isEmpty(item.u_time) || item.u_time == "0") {
            item.c_time
        } else {
            item.u_time
        }
        timeText.text = DateUtilsHolder.formatDate(time)

        stateText.text = item.getStateText()

        // Only extractState 4 shows descInfo and uses the gray state color. Every other state
        // hides the reason line and uses the black color, which also resets a recycled view that
        // last showed state 4.
        val colorId = if (item.extractState == 4) {
            reasonText.text = item.descInfo
            reasonText.visibility = View.VISIBLE
            R.color.text_color_gray
        } else {
            reasonText.visibility = View.GONE
            R.color.text_color_black_2
        }

        stateText.setTextColor(ResourceCache.getColor(colorId))
    }
}
