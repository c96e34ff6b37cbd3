package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.SchoolRuleHolder

class SimpleAdapter:BaseListAdapter<Any>(){
    override fun createViewHolder(content: Context, viewType: Int): BaseViewHolder<Any> {
        return createSimpleViewHolder(content, viewType) as BaseViewHolder<Any>
    }

    /**
     * Every view type gets a SchoolRuleHolder, which createViewHolder then casts to
     * BaseViewHolder<Any>.
     */
    protected open fun createSimpleViewHolder(context: Context, viewType: Int): SchoolRuleHolder {
        return SchoolRuleHolder.factory.create(context)
    }
}
