/*
 * One spec dimension holding its candidate values.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class GoodsSpecBean(
    val rootId: String,
    val rootName: String,
    val dataList: List<GoodsSpecValueBean>
) : Serializable {

    /**
     * Scans in order and returns the first value flagged isSelected, or null when no value is
     * flagged or the list is empty.
     */
    fun getSelectedValue(): GoodsSpecValueBean? {
        dataList?.forEach {
            if (it.isSelected) {
                return it
            }
        }
        return null
    }
}
