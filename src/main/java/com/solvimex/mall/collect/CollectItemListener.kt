/*
 * Keeps the owner's selectedGoods in step with each item's check state and redraws that row.
 * allSelected is true only when every loaded item is selected, so 3 of 3 gives true and 2 of 3
 * gives false.
 */
package com.solvimex.mall.collect

import com.solvimex.mall.callback.OnTabSelectListener
import com.solvimex.mall.entity.bean.GoodsBean

class CollectItemListener(private val owner: CollectFragment) : OnTabSelectListener<GoodsBean> {

    override fun onSelected(item: GoodsBean, selected: Boolean, index: Int) {
        if (selected) {
            owner.selectedGoods.add(item)
        } else {
            owner.selectedGoods.remove(item)
        }

        owner.adapter.notifyItemChanged(owner.adapter.currentList!!.indexOf(item))

        owner.allSelected = owner.selectedGoods.size == owner.adapter.currentList!!.size

        owner.refreshSelectAll()
    }
}
