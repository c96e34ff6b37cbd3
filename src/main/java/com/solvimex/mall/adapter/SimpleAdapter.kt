/*
 * Generic list adapter whose rows, whatever Bean is, are SchoolRuleHolder instances. Bean is
 * erased at runtime, so the cast in createViewHolder checks only that the holder is a
 * BaseViewHolder, not its Bean type.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.SchoolRuleHolder

class SimpleAdapter<Bean>:BaseListAdapter<Bean, BaseViewHolder<Bean>>(){
    override fun createViewHolder(content: Context, viewType: Int): BaseViewHolder<Bean> {
        return createSimpleViewHolder(content, viewType) as BaseViewHolder<Bean>
    }

    /**
     * Every view type gets a SchoolRuleHolder, which createViewHolder then casts to
     * BaseViewHolder<Bean>.
     */
    protected open fun createSimpleViewHolder(context: Context, viewType: Int): SchoolRuleHolder {
        return SchoolRuleHolder.createSchoolRuleHolder(context)
    }
}
