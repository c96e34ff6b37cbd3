/*
 * Lays out a goods detail screen as one list: three fixed header rows built from the GoodsBean
 * given to setGoods, followed by paged goods. Position 0 is the top detail block, 1 is a web view
 * of the content text, 2 is a bottom block, and positions from 3 on are paged items shown by
 * SmallGoodsViewHolder. While no GoodsBean is set, the header count and item count are both 0, so
 * nothing shows even if pages are loaded. Both bind paths go through bindHolder, which picks the
 * work by position.
 */
package com.solvimex.mall.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.BottomViewHolder
import com.solvimex.mall.adapter.holder.DetailTopViewHolder
import com.solvimex.mall.adapter.holder.SmallGoodsViewHolder
import com.solvimex.mall.adapter.holder.WebViewHolder
import com.solvimex.mall.entity.bean.GoodsBean

/**
 * @description 商品详情.
 *
 */
class GoodsAdapter : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiff()) {

    companion object {
        private const val DETAIL_TOP = 2
        private const val CONTENT_TEXT = 3
        private const val BOTTOM = 4
    }

    private var goodsBean: GoodsBean? = null

    /**
     * Counter for the local ids of header placeholders; it only decreases, so each placeholder
     * gets a new id.
     */
    private var localIndex = -1

    override fun getItem(position: Int): GoodsBean? = getGoodsItem(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder<GoodsBean>, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int,
                                  payloads: MutableList<Any>) {
        bindHolderWithPayloads(holder as BaseViewHolder<GoodsBean>, position, payloads)
    }

    /**
     * Refreshes everything because setting or clearing the bean moves the paged rows by three.
     */
    fun setGoods(goods: GoodsBean?) {
        goodsBean = goods
        notifyDataSetChanged()
    }

    /**
     * Each SmallGoodsViewHolder receives the header count as it is when that holder is created.
     */
    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return when (viewType) {
            DETAIL_TOP -> DetailTopViewHolder.create(context)
            CONTENT_TEXT -> WebViewHolder.create(context)
            BOTTOM -> BottomViewHolder.create(context)
            else -> SmallGoodsViewHolder.create(context, getHeaderCount())
        }
    }

    override fun getHeaderCount(): Int {
        return goodsBean?.let {
            3
        } ?: kotlin.run {
            0
        }
    }

    /**
     * Example: with a bean set and 20 loaded goods this returns 23; with no goods loaded yet it
     * returns 3, so the header rows show before the first page.
     */
    override fun getItemCount(): Int {
        return goodsBean?.let {
            if (super.getItemCount() == 0) {
                getHeaderCount()
            } else {
                getHeaderCount() + super.getItemCount()
            }
        } ?: kotlin.run {
            0
        }
    }

    /**
     * Positions 0 and 1 only exist when goodsBean is set, since getItemCount is 0 otherwise; the
     * non-null assertions depend on this, and position 1 also needs contentText to be non-null.
     */
    override fun bindHolder(holder: BaseViewHolder<GoodsBean>, position: Int) {
        when (position) {
            0 -> {
                (holder as? DetailTopViewHolder)?.bind(goodsBean!!)
            }
            1 -> {
                (holder as? WebViewHolder)?.loadContent(goodsBean!!.contentText!!)
            }
            // The bottom row is not bound from data.
            2 -> {
            }
            else -> {
                // getGoodsItem removes the three-row offset, so position 5 reads paged index 2.
                if (holder is SmallGoodsViewHolder) {
                    getGoodsItem(position)?.let {
                        holder.bind(it)
                    }
                }
            }
        }
    }

    /**
     * Returns a span of 1 only for rows whose view type is 1, and 2 for every other row, including
     * the three header rows.
     */
    fun getSpanSize(position: Int): Int {
        return if (getItemViewType(position) == 1) {
            1
        } else {
            2
        }
    }

    /**
     * Payloads are dropped; every partial update becomes a full bind.
     */
    override fun bindHolderWithPayloads(holder: BaseViewHolder<GoodsBean>,
                                        position: Int,
                                        payloads: List<Any>) {
        bindHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> DETAIL_TOP
            1 -> CONTENT_TEXT
            2 -> BOTTOM
            else -> super.getItemViewType(position)
        }

    }

    /**
     * Header positions get a fresh empty bean on each call, with ids loc_-1, then loc_-2, and so
     * on, because localIndex is read before it is decremented.
     */
    protected fun getGoodsItem(position: Int): GoodsBean? {
        // 头部位置返回带唯一本地id的空商品
        val realPos = position - getHeaderCount()
        return if (realPos < 0) {
            GoodsBean.getEmptyBean("loc_${localIndex--}")
        } else {
            super.getItem(realPos)
        }
    }
}
