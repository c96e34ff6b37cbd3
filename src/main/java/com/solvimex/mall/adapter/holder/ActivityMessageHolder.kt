/*
 * Activity message row: bindItem adds nothing, so only the base holder's time and click handling
 * apply.
 */
package com.solvimex.mall.adapter.holder

import android.view.View

import com.solvimex.mall.entity.bean.MessageBean

class ActivityMessageHolder(itemView: View) : MessageBaseHolder(itemView) {
    override fun bindItem(item: MessageBean) {

    }


}
