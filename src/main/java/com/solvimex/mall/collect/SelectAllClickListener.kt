/*
 * Toggles select-all. It flips the flag, updates the button and adapter, and then fills
 * selectedGoods with every loaded item or empties it.
 */
package com.solvimex.mall.collect

import android.view.View

class SelectAllClickListener(private val owner: CollectFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.allSelected = !owner.allSelected
        owner.refreshSelectAll()
        owner.adapter.setAllSelected(owner.allSelected)

        if (owner.allSelected) {
            owner.selectedGoods.clear()
            owner.selectedGoods.addAll(owner.adapter.currentList!!)
        } else {
            owner.selectedGoods.clear()
        }
    }
}
