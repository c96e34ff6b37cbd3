/*
 * Inflates the bottom divider row into a PlaceholderViewHolder, generic in B so it fits any
 * adapter's bean type.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R

/**
 * @Description 底部分割线的创建者
 */

object BottomLineFactory {

    fun <B> create(context: Context): PlaceholderViewHolder<B> {
        return PlaceholderViewHolder<B>(View.inflate(context, R.layout.item_bottom_line, null))
    }
}
