/*
 * Binds one goods parameter row. The holder inflates its layout with no parent and looks up the
 * title and content views once, and each bind copies the bean's name and text into them.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.GoodsParamsBean

/**
 * 商品参数项
 */
class GoodsParamsHolder private constructor(itemView: View) : BaseViewHolder<GoodsParamsBean>(itemView) {
    companion object ItemHolderCompanion {
        fun create(context: Context): GoodsParamsHolder {
            return GoodsParamsHolder(View.inflate(context, R.layout.item_goods_detail_params, null))
        }
    }

    /**
     * Views are looked up once per holder, so repeated binds on a recycled row only set text.
     */
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)

    @SuppressLint("SetTextI18n")
    override fun bind(item: GoodsParamsBean) {
        titleView.text = item.name
        contentView.text = item.text
    }
}
