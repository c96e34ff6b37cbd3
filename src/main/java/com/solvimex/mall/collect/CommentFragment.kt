/*
 * Shows the comments on one goods item as a paged list, with a header that shows the
 * positive-rating percentage. CommentFragmentFactory puts the goods id in the arguments, and
 * createRequest reads it back, using an empty string if it is absent. getTopView inflates the
 * header and keeps its text view so setRating can fill it in later.
 */
package com.solvimex.mall.collect

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.CommentAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.entity.bean.CommentBean
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.CommentRequest
import com.solvimex.mall.entity.response.CommentResponse
import com.solvimex.mall.ui.empty.EmptyStateFragment

class CommentFragment : BaseListFragment<CommentBean, BasePageListRequest, CommentResponse, BaseViewHolder<CommentBean>, BasePagedAdapter<CommentBean, BaseViewHolder<CommentBean>>>() {

    /**
     * Null until getTopView runs, so a setRating call before then is ignored.
     */
    private var ratingView: TextView? = null

    override fun createRequest(): CommentRequest {
        return CommentRequest(arguments?.getString(KEY_GOOS_ID) ?: "")
    }

    override fun getResponseClass(): Class<CommentResponse> {
        return CommentResponse::class.java
    }

    override fun createAdapter(): CommentAdapter {
        return CommentAdapter()
    }

    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(R.mipmap.ic_error_empty_comment, "暂无评价")
    }

    @SuppressLint("SetTextI18n")
    fun setRating(s: String?) {
        // A null rating shows 100. For example, "97.5" becomes "好评率 97.5%".
        ratingView?.text = "好评率 ${s ?: "100"}%"
    }

    override fun getTopView(): View {
        val parent = View.inflate(activity, R.layout.fragment_comment_top, null)

        ratingView = parent.findViewById(R.id.tv_comment)

        return parent
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val KEY_GOOS_ID = "key_goods_id"

        val Factory: CommentFragmentFactory = CommentFragmentFactory()
    }
}
