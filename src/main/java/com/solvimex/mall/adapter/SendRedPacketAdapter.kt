/*
 * Paged list of RedPacketBean rows, each shown with RedPacketHolder2 and matched by
 * SendRedPacketDiffCallback. The status given at construction is pushed into each holder as it is
 * bound.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.RedPacketHolder2
import com.solvimex.mall.entity.bean.RedPacketBean

/**
 * status is passed to every holder's setStatus when it is bound.
 */
class SendRedPacketAdapter(private val status:Int): BasePagedAdapter<RedPacketBean, BaseViewHolder<RedPacketBean>>(SendRedPacketDiffCallback()){

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<RedPacketBean> {
        return createRedPacketViewHolder(context,viewType)
    }

    protected open fun createRedPacketViewHolder(context: Context, viewType: Int):RedPacketHolder2{
        return RedPacketHolder2.createRedPacketHolder(context)
    }

    override fun onItemBound(target: RedPacketBean, holder: BaseViewHolder<RedPacketBean>) {
        // The cast holds because createViewHolder returns only RedPacketHolder2; a holder of any
        // other type would throw ClassCastException.
        bindRedPacket(target,holder as RedPacketHolder2)
    }

    /**
     * Each bound holder gets setStatus(false, status), and target is not read here.
     */
    protected open fun bindRedPacket(target: RedPacketBean, holder: RedPacketHolder2?){
        holder.let {
            // A null holder fails the is check, so nothing is set.
            if (it is RedPacketHolder2) {
                it.setStatus(false, status)
            }
        }
    }
}
