/*
 * Shows comments in a paged list of CommentViewHolder2 rows, with CommentDiffCallback deciding
 * which rows changed.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.CommentViewHolder2
import com.solvimex.mall.entity.bean.CommentBean

class CommentAdapter : BasePagedAdapter<CommentBean, BaseViewHolder<CommentBean>>(CommentDiffCallback()) {

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<CommentBean> {
        return createCommentHolder(context, viewType)
    }

    protected open fun createCommentHolder(context: Context, viewType: Int): CommentViewHolder2 {
        return CommentViewHolder2.create(context)
    }

    companion object {
        /**
         * A single plain object, so it equals only itself; CommentDiffCallback returns it as the
         * payload for a change that touches only the praise count.
         */
        val UNCHANGED = Any()
    }
}
