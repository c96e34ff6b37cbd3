/*
 * Inflates the cart's invalid-goods title header and wraps it in an InvalidGoodsTitleHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.bx.mall.R

/**
 * @Description 购物车的失效商品标题头的创建者
 */

object InvalidGoodsTitleFactory {

    fun create(context: Context): InvalidGoodsTitleHolder {
        return InvalidGoodsTitleHolder(
            View.inflate(context, R.layout.item_invalid_goods_title, null)
                .apply {
                    // Inflating with a null parent drops the XML root's layout params, so full
                    // width and wrapped height are set here as AbsListView params.
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
        )
    }
}
