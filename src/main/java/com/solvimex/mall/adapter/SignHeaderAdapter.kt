/*
 * Shows a sign-in header at row 0 followed by paged goods cards, so each adapter position is one
 * ahead of its goods index. Both bind paths stop at row 0 and bind it from the stored SignBean.
 * getItem shifts positions back by getHeaderCount before it reads the paged data.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.BigGoodsViewHolder
import com.solvimex.mall.adapter.holder.SignHolder
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.SignBean

class SignHeaderAdapter : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiff()) {
    private var sign: SignBean? = null
    /**
     * Decremented on each header lookup, so every placeholder bean gets a different key.
     */
    private var placeholderCounter = -1

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return when (viewType) {
            2 -> SignHolder.create(context)
            else -> BigGoodsViewHolder.create(context)
        }
    }

    override fun bindHolder(holder: BaseViewHolder<GoodsBean>, position: Int) {
        // Row 0 is fully handled here, so the base bind never receives the header position.
        if (bindSignHeader(position, holder)) return

        super.bindHolder(holder, position)
    }

    override fun bindHolderWithPayloads(holder: BaseViewHolder<GoodsBean>, position: Int, payloads: List<Any>) {
        if ( bindSignHeader(position, holder)) return

        super.bindHolderWithPayloads(holder, position, payloads)
    }

    override fun getHeaderCount(): Int = 1

    override fun getItemCount(): Int = super.getItemCount() + getHeaderCount()

    private fun bindSignHeader(position: Int, holder: BaseViewHolder<GoodsBean>): Boolean {
        return if (position == 0) {
            (holder as? SignHolder)?.bindSign(sign)
            true
        } else {
            false
        }
    }

    fun setSign(sign: SignBean?) {
        this.sign = sign
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): GoodsBean? {
        return getGoodsAt(position)
    }

    protected fun getGoodsAt(position: Int): GoodsBean? {
        val pos = position - getHeaderCount()
        return if (pos < 0) {
            // Example: position 0 gives a placeholder keyed loc_-1 and the next such call gives
            // loc_-2, while position 3 reads goods item 2.
            GoodsBean.getEmptyBean("loc_${placeholderCounter--}")
        } else {
            super.getItem(pos)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Row 0 always gets view type 2, which createViewHolder turns into a SignHolder.
        return if (position == 0) 2 else super.getItemViewType(position)
    }

    companion object
}
