/*
 * Header row for the cart's invalid goods; it carries no per-item data, so bind is empty and the
 * only behavior is the clear button.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.event.ClearInvalidEvent

/**
 * @Description 购物车的失效商品标题头的holder
 */

class InvalidGoodsTitleHolder(view: View) : BaseViewHolder<ShoppingCartBean>(view) {

    private val clearText = view.findViewById<TextView>(R.id.tv_clear)

    init {
        // The click only posts a ClearInvalidEvent and touches no data here, leaving the clearing
        // to whoever handles that event.
        clearText.setOnClickListener {
            ClearInvalidEvent.post()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: ShoppingCartBean) {
    }
}
