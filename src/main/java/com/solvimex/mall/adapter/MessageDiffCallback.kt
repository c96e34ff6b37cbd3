/*
 * Tells DiffUtil how to compare message rows, using full bean equality for both identity and
 * content.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.MessageBean

internal class MessageDiffCallback : DiffUtil.ItemCallback<MessageBean>() {

    override fun areItemsTheSame(oldItem: MessageBean, newItem: MessageBean): Boolean = isSameMessageId(oldItem, newItem)

    override fun areContentsTheSame(oldItem: MessageBean, newItem: MessageBean): Boolean = isSameMessageContent(oldItem, newItem)

    /**
     * Since identity is full equality, an edited message counts as a different row, so DiffUtil
     * reports a removal plus an insertion rather than a change.
     */
    private fun isSameMessageId(oldItem: MessageBean, newItem: MessageBean): Boolean = oldItem == newItem

    private fun isSameMessageContent(oldItem: MessageBean, newItem: MessageBean): Boolean = oldItem == newItem
}
