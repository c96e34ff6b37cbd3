/*
 * Shows a paged message list whose rows pick a holder by message kind, with creation handed to
 * MessageBaseHolder.FACTORY keyed by view type.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.MessageBaseHolder
import com.solvimex.mall.entity.bean.MessageBean

class MessageAdapter : BasePagedAdapter<MessageBean, BaseViewHolder<MessageBean>>(MessageDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // Order is checked before activity, so a message that answers both is type 3; a null item
        // falls back to the base view type.
        getItem(position)?.let {
            when {
                it.isOrder() -> return 3
                it.isActivity() -> return 4
                else -> return 2
            }
        }
        return super.getItemViewType(position)
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<MessageBean> {
        return createMessageViewHolder(context, viewType)
    }

    protected fun createMessageViewHolder(context: Context, viewType: Int): MessageBaseHolder {
        return MessageBaseHolder.FACTORY.createHolder(viewType, context)
    }
}
