/*
 * Large-layout goods item: create inflates item_goods_big without a parent and hands it to
 * GoodsItemViewHolder for all binding.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R

class BigGoodsViewHolder private constructor(view: View) : GoodsItemViewHolder(view) {

    companion object {

        fun create(context: Context) = BigGoodsViewHolder(View.inflate(context, R.layout.item_goods_big, null))
    }
}
