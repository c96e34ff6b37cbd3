/*
 * Extends the paged goods adapter with header rows above the goods, present only when withHeader
 * is set: a banner, a menu row and a recommendations row under splitLayout, otherwise one big
 * banner. getHeaderCount drives the layout: getItemCount adds it, getItemViewType maps leading
 * positions to header types, and getItem subtracts it before reading the paged list. Header
 * holders are bound from the banners and recommends fields, not from goods beans.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.RecommendFactory
import com.solvimex.mall.adapter.holder.BigGoodsViewHolder
import com.solvimex.mall.adapter.holder.HomeBannerHolder
import com.solvimex.mall.adapter.holder.HomeMenuHolder
import com.solvimex.mall.adapter.holder.RecommendViewHolder
import com.solvimex.mall.entity.bean.BannerBean
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.GoodsRecommendBean

class HomeAdapter(
    private val withHeader: Boolean = false,
    private val splitLayout: Boolean = true
) : BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>(GoodsDiff()) {

    /**
     * Both stay null until a non-empty list arrives; the setters never clear them, so a shown
     * header row stays.
     */
    private var banners: List<BannerBean>? = null
    private var recommends: List<GoodsRecommendBean>? = null

    /**
     * Post-decremented on each header-position read, so placeholder ids run loc_-1, loc_-2, and so
     * on.
     */
    private var localIdCounter = -1

    public override fun getItem(position: Int): GoodsBean? {
        return getGoodsItem(position)
    }

    fun setBanners(banners: List<BannerBean>?) {
        if (banners.isNullOrEmpty()) return
        // Null means no banner row existed yet, so the first list inserts row 0 and later lists
        // only change it.
        val shouldUpdate = this.banners != null
        this.banners = banners
        // Row 0 is already an adapter position, so it is reported through notifyHeaderRows to keep
        // it unshifted.
        notifyHeaderRows {
            if (shouldUpdate) {
                notifyItemChanged(0)
            } else {
                notifyItemInserted(0)
            }
        }
    }

    fun setRecommends(recommends: List<GoodsRecommendBean>?) {
        if (recommends.isNullOrEmpty()) return
        this.recommends = recommends
        // A new recommendations row can shift every goods row down by one, so everything is
        // refreshed.
        notifyDataSetChanged()
    }

    override fun getHeaderCount(): Int {
        if (!withHeader) return 0
        // The menu row always counts, plus one each for non-empty banners and recommends, giving 1
        // to 3 rows.
        return if (splitLayout) {
            var count = 1
            if (!banners.isNullOrEmpty()) {
                count++
            }
            if (!recommends.isNullOrEmpty()) {
                count++
            }
            count
        } else {
            if (banners.isNullOrEmpty()) 0 else 1
        }
    }

    override fun getItemCount(): Int {
        // super gives 0 for an empty paged list, leaving only the header rows.
        return super.getItemCount() + getHeaderCount()
    }

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<GoodsBean> {
        return when(viewType) {
            // Type 0, the footer, is created by the base createHolder first; any other unlisted
            // type becomes a goods card.
            TYPE_HEADER_BANNER, TYPE_HEADER_BIG_BANNER -> HomeBannerHolder.create(context)
            TYPE_HEADER_MENUS -> HomeMenuHolder.create(context)
            TYPE_HEADER_RECOMMENDS -> RecommendFactory.create(context)
            else -> BigGoodsViewHolder.create(context)
        }
    }

    override fun bindHolder(holder: BaseViewHolder<GoodsBean>, position: Int) {
        if (bindSpecialItem(position, holder)) return
        super.bindHolder(holder, position)
    }

    override fun bindHolderWithPayloads(holder: BaseViewHolder<GoodsBean>, position: Int, payloads: List<Any>) {
        if (bindSpecialItem(position, holder)) return
        super.bindHolderWithPayloads(holder, position, payloads)
    }

    private fun bindSpecialItem(position: Int, holder: BaseViewHolder<GoodsBean>): Boolean {
        // Only positions 0 to 2 can be headers, and the holder's class picks the binding.
        // Returning true skips the base path, which would fetch a placeholder bean.
        if (!withHeader || position > 2) return false
        when(holder) {
            is HomeBannerHolder -> {
                holder.setBanners(banners)
                return true
            }
            is HomeMenuHolder -> {
                // do nothing
                return true
            }
            is RecommendViewHolder -> {
                holder.bindRecommends(recommends)
                return true
            }
            else -> return false
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (withHeader) {
            if (splitLayout) {
                // With banners and recommends the rows are 0 banner, 1 menu, 2 recommends; without
                // banners they move up one. A position with no header, such as 2 when recommends
                // is empty, falls through to the goods types.
                if (position <= 2) {
                    if (!banners.isNullOrEmpty()) {
                        when(position) {
                            0 -> return TYPE_HEADER_BANNER
                            1 -> return TYPE_HEADER_MENUS
                            2 -> {
                                if (!recommends.isNullOrEmpty()) {
                                    return TYPE_HEADER_RECOMMENDS
                                }
                            }
                        }
                    } else {
                        when(position) {
                            0 -> return TYPE_HEADER_MENUS
                            1 -> {
                                if (!recommends.isNullOrEmpty()) {
                                    return TYPE_HEADER_RECOMMENDS
                                }
                            }
                        }
                    }
                }
            } else {
                if (position == 0) {
                    if (!banners.isNullOrEmpty()) {
                        return TYPE_HEADER_BIG_BANNER
                    }
                }
            }
        }
        return super.getItemViewType(position)
    }

    protected fun getGoodsItem(position: Int): GoodsBean? {
        // Example: with 3 header rows, position 4 reads paged item 1, while position 1 gives
        // offset -2 and a placeholder.
        val offset = position - getHeaderCount()
        if (offset < 0) {
            // header rows get an empty bean with a fresh local id
            val id = "loc_${localIdCounter--}"
            val placeholder = GoodsBean.getEmptyBean(id)
            return placeholder
        } else {
            val t = super.getItem(offset)
            return t
        }
    }

    companion object {
        const val TYPE_HEADER_MENUS = 3
        const val TYPE_HEADER_BANNER = 2
        const val TYPE_HEADER_RECOMMENDS = 4
        const val TYPE_HEADER_BIG_BANNER = 5
    }
}
