/*
 * Holder that inflates item_goods_detail_bottom without a parent. Its bind ignores the GoodsBean,
 * so the row shows only what the layout itself contains.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.GoodsBean

class BottomViewHolder private constructor(view: View) : BaseViewHolder<GoodsBean>(view) {

    override fun bind(item: GoodsBean) {

    }

    companion object {

        fun create(context: Context) = BottomViewHolder(View.inflate(context, R.layout.item_goods_detail_bottom, null))
    }
}
