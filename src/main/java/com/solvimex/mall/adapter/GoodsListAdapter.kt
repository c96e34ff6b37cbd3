/*
 * Shows a paged GoodsBean list under one header row. Position 0 is a payment-success holder and
 * every other position is a big goods holder. The header shifts every position by one, so
 * getItemCount adds one to the paged count and getGoodsOrPlaceholder subtracts getHeaderCount
 * before reading the paged list.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.BigGoodsViewHolder
import com.solvimex.mall.adapter.holder.PaymentSuccessHolder
import com.solvimex.mall.entity.bean.GoodsBean

class GoodsListAdapter : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiff()) {

    companion object{
        private const val HEADER_COUNT=1
        private const val TYPE_SUCCESS=2
    }

    /**
     * Decremented before each header lookup, so position 0 yields an empty bean with a new id on
     * every call: -2, then -3, and so on.
     */
    private var placeholderId=-1

    override fun getItem(position: Int): GoodsBean? {
        return getGoodsOrPlaceholder(position)//头部增加了一个位置
    }

    override fun getItemCount(): Int {
        return super.getItemCount()+1
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return when(viewType){
            TYPE_SUCCESS -> PaymentSuccessHolder.createPaymentSuccessHolder(context)
            else -> BigGoodsViewHolder.create(context)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 -> TYPE_SUCCESS
            else ->  super.getItemViewType(position)
        }
    }

    /**
     * 索引不小于0--》列表中的商品
     * else-->新假id
     * @param position Int
     * @return GoodsBean?
     */
    protected open fun getGoodsOrPlaceholder(position:Int):GoodsBean?{
        val index=position-getHeaderCount()
        return if(index<0) {
            placeholderId--
            GoodsBean.getEmptyBean(placeholderId.toString())
        } else {
            // Position 3 reads paged index 2, while position 0 gives index -1 and takes the
            // placeholder branch.
            super.getItem(index)
        }
    }
    override fun getHeaderCount(): Int = HEADER_COUNT
}
