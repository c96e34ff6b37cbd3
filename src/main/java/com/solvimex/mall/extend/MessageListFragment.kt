/*
 * Shows a paged list of messages through the shared list base class, supplying its request,
 * adapter, response type and title. It also provides a message-specific empty-state fragment built
 * from a dedicated icon and empty-message text.
 */
package com.solvimex.mall.extend

import com.bx.mall.R
import com.solvimex.mall.adapter.MessageAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.MessageBean
import com.solvimex.mall.entity.request.MessageRequest
import com.solvimex.mall.entity.response.MessageResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

class MessageListFragment :
    BaseListFragment<MessageBean, MessageRequest, MessageResponse, BaseViewHolder<MessageBean>, MessageAdapter>() {

    override fun createRequest(): MessageRequest = MessageRequest()

    override fun createAdapter(): MessageAdapter = MessageAdapter()

    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitleRes(R.string.text_message)
    }

    override fun getResponseClass(): Class<MessageResponse>
            = MessageResponse::class.java

    /**
     * The text is read through ResourceCache, not from the fragment's own resources.
     */
    override fun createEmptyFragment(): EmptyStateFragment =
        EmptyStateFragment.Factory.create(R.mipmap.ic_error_empty_msg, ResourceCache.getString(R.string.empty_message))

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
