/*
 * Wraps an ExtendItemView that is built in code rather than inflated, and hands each bound bean to
 * that view's own bind.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.ExtendBean
import com.solvimex.mall.view.ExtendItemView

class ExtendViewHolder private constructor(view: ExtendItemView) : BaseViewHolder<ExtendBean>(view) {
    companion object {

        fun create(context: Context): ExtendViewHolder {
            return ExtendViewHolder(ExtendItemView(context))
        }

    }

    /**
     * The constructor only takes an ExtendItemView, so the cast matches the view passed in.
     */
    override fun bind(bean: ExtendBean) {
        (itemView as? ExtendItemView)?.bind(bean)
    }
}
