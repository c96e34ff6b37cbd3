/*
 * Shared base for message rows: it looks up the time, title, content and action views once, and on
 * bind stores the message, formats its time, then hands off to the subclass's bindItem. One click
 * listener on the row reads the stored message and opens a screen chosen by msgType, and the
 * action label forwards its taps to that same listener. Subclasses fill the title, content and
 * action text through the protected getters.
 */
package com.solvimex.mall.adapter.holder

import android.view.View
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.account.fragment.MyAssetsFragment
import com.solvimex.mall.account.fragment.RedPacketListFragment
import com.solvimex.mall.account.fragment.SignFragment
import com.solvimex.mall.entity.bean.MessageBean
import com.solvimex.mall.ui.order.OrderDetailFragmentFactory
import com.solvimex.mall.util.DateUtilsHolder

abstract class MessageBaseHolder(itemView: View) : BaseViewHolder<MessageBean>(itemView) {

    companion object {
        val FACTORY = MessageHolderFactory()
    }

    private var msgBean: MessageBean? = null
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
    private val tvOpt = itemView.findViewById<TextView>(R.id.tv_opt)

    init {
        itemView.setOnClickListener {
            // Taps before the first bind find no stored message and do nothing.
            val bean = msgBean ?: return@setOnClickListener
            // 1 sign-in, 2 cash back, 3 reward, 4 order, 5 cash back help
            when (bean.msgType) {
                1 -> App.showFragment(fragment = SignFragment())
                2 -> App.showFragment(fragment = MyAssetsFragment())
                3 -> App.showFragment(fragment = RedPacketListFragment())
                4 -> {
                    val orderId = bean.orderInfo?.oid
                    // An order message without an order id opens nothing.
                    if (orderId != null) {
                        App.showFragment(fragment = OrderDetailFragmentFactory().newInstance(orderId))
                    }
                }
                5 -> App.showFragment(fragment = MyAssetsFragment())
            }
        }
        // Routing through performClick keeps a single place that decides where a tap goes.
        tvOpt.setOnClickListener { itemView.performClick() }
    }

    override fun bind(o: MessageBean) {
        bindMessage(o)
    }

    /**
     * The message is stored before bindItem, so later taps act on the most recently bound item.
     */
    open fun bindMessage(item: MessageBean) {
        msgBean = item
        tvTime.text = DateUtilsHolder.formatTime(item.c_time)
        bindItem(item)
    }

    protected fun getTitleView(): TextView {
       return tvTitle
    }

    protected fun getContentView(): TextView {
        return tvContent
    }

    protected fun getOptView(): TextView {
        return tvOpt
    }

    protected abstract fun bindItem(item: MessageBean)
    
}
