/*
 * Tells the paged comment list which rows are the same comment by commentId and whether their
 * content changed, and reports praise-only changes through a payload.
 */
package com.solvimex.mall.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solvimex.mall.entity.bean.CommentBean

internal class CommentDiffCallback : DiffUtil.ItemCallback<CommentBean>() {
    override fun areItemsTheSame(oldItem: CommentBean, newItem: CommentBean): Boolean = oldItem.commentId == newItem.commentId

    override fun areContentsTheSame(oldItem: CommentBean, newItem: CommentBean): Boolean = oldItem == newItem

    // A change limited to the praise count is reported with the UNCHANGED payload
    override fun getChangePayload(oldItem: CommentBean, newItem: CommentBean): Any? {
        // Example: old praise 3 and new praise 4 with every other field equal gives a copy equal
        // to newItem, so UNCHANGED; if any other field differs too, the result is null.
        return if ( oldItem.copy(praise = newItem.praise) == newItem) CommentAdapter.UNCHANGED else null
    }
}
