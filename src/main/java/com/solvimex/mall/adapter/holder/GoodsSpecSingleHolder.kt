/*
 * Shows one spec group as a GoodsSpecSingleView built in code. bind hands the whole spec bean to
 * the view, and setListener passes the value-selection listener straight to it.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.entity.bean.GoodsSpecBean
import com.solvimex.mall.entity.bean.GoodsSpecValueBean
import com.solvimex.mall.view.GoodsSpecSingleView

class GoodsSpecSingleHolder private constructor(itemView: GoodsSpecSingleView) : BaseViewHolder<GoodsSpecBean>(itemView) {

    companion object GoodsSpecItemHolderCompanion {
        fun create(context: Context): GoodsSpecSingleHolder {
            return GoodsSpecSingleHolder(GoodsSpecSingleView(context))
        }
    }

    /**
     * The constructor only takes a GoodsSpecSingleView, so the cast is expected to match; if it
     * did not, bind would do nothing.
     */
    override fun bind(item: GoodsSpecBean) {
        (itemView as? GoodsSpecSingleView)?.setSpec(item)
    }

    fun setListener(listener: OnItemClickListener<GoodsSpecValueBean>) = apply {
        (itemView as? GoodsSpecSingleView)?.setSelectListener(listener)
    }

    override fun isClickDisabled(): Boolean {
        return true
    }
}
