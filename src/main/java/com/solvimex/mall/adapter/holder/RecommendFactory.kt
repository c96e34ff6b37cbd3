/*
 * Inflates the home top-recommend header layout with no parent and no layout params, and wraps it
 * in a RecommendViewHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R

/**
 * @Description 首页推荐的创建者
 */

object RecommendFactory {

    fun create(context: Context): RecommendViewHolder {
        return RecommendViewHolder(
            View.inflate(
                context, R.layout.item_home_top_recommend,
                null
            )
        )
    }
}
