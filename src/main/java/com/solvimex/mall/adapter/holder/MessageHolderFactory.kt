/*
 * Maps a view type to a message holder: 2 inflates the normal layout, 3 the order layout, and
 * every other value falls back to the activity layout. All views are inflated with no parent.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View

import com.bx.mall.R

class MessageHolderFactory {

    fun createHolder(type: Int, context: Context): MessageBaseHolder {
        return when (type) {
            2 -> {
                val view =
                    View.inflate(context, R.layout.item_message_normal, null)
                NormalMessageHolder(view)
            }
            3 -> {
                val view =
                    View.inflate(context, R.layout.item_message_order, null)
                OrderMessageHolder(view)
            }
            else -> {
                val view =
                    View.inflate(context, R.layout.item_message_activity, null)
                ActivityMessageHolder(view)
            }
        }
    }
}
