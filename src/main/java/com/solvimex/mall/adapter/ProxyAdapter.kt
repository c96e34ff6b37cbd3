/*
 * Shows an agent page: one header row at position 0 followed by paged goods, with the goods hidden
 * while nobody is logged in. The header's holder and its binding both depend on
 * AppSession.needShowCommission, read again on every call, and show the MyProxyBean stored by
 * setProxy. getItem goes through getItemAt, so the header slot yields a placeholder bean and goods
 * are read one slot back.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.BigGoodsViewHolder
import com.solvimex.mall.adapter.holder.MyProxyHolder
import com.solvimex.mall.adapter.holder.MyProxyTopHolder
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.MyProxyBean

class ProxyAdapter : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiff()) {

    /**
     * Decremented per header lookup so each placeholder gets a new id: loc_-1, then loc_-2.
     */
    private var localIdCounter = -1
    private var proxy: MyProxyBean? = null

    override fun getItemCount(): Int {
        // Logged out, the count is just the header row, whatever the paged data holds.
        if (!AppSession.isLoggedIn) return 1
        return super.getItemCount() + getHeaderCount()
    }

    override fun getHeaderCount(): Int = 1

    override fun getItem(position: Int): GoodsBean? {
        return getItemAt(position)
    }

    protected fun getItemAt(position: Int): GoodsBean? {
        val index = position - getHeaderCount()
        return if (index < 0) {
            GoodsBean.getEmptyBean("loc_${localIdCounter--}")
        } else super.getItem(index)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            // The header type is 3 (invite progress, become an agent) for a user who is not an
            // agent and 2 (commission) for an agent; bindProxyItem expects the matching holder.
            if (!AppSession.needShowCommission()) 3 else 2
        } else {
            super.getItemViewType(position)
        }
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return when (viewType) {
            2 -> {
                MyProxyTopHolder.create(context)
            }
            3 -> {
                MyProxyHolder.FACTORY.createHolder(context)
            }
            else -> {
                BigGoodsViewHolder.create(context)
            }
        }
    }

    /**
     * Both bind paths run bindProxyItem first, so the header is bound from proxy even on payload
     * updates.
     */
    override fun bindHolder(holder: BaseViewHolder<GoodsBean>, position: Int) {
        val bindSuccess = bindProxyItem(position, holder)
        if (!bindSuccess) {
            super.bindHolder(holder, position)
        }
    }

    override fun bindHolderWithPayloads(holder: BaseViewHolder<GoodsBean>, position: Int, payloads: List<Any>) {
        val bindSuccess = bindProxyItem(position, holder)
        if (!bindSuccess) {
            super.bindHolderWithPayloads(holder, position, payloads)
        }
    }

    private fun bindProxyItem(position: Int, holder: BaseViewHolder<GoodsBean>): Boolean {
        // Position 0 never reaches the base binding; if the holder does not match the agent state,
        // the as? cast leaves it unbound.
        if (position == 0) {
            if (!AppSession.needShowCommission()) {
                (holder as? MyProxyHolder)?.setProxy(proxy)
            } else {
                (holder as? MyProxyTopHolder)?.bindProxy(proxy)
            }
            return true
        }
        return false
    }

    fun setProxy(proxy: MyProxyBean?) {
        this.proxy = proxy
        // The whole list is refreshed, although proxy is drawn only in the header row.
        notifyDataSetChanged()
    }
}
