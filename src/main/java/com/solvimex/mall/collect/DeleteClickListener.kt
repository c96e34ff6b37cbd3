/*
 * Deletes all selected collected goods with one server request, then reloads the list. If the
 * request fails, it hides the loading dialog and shows the server message.
 */
package com.solvimex.mall.collect

import android.view.View
import com.bx.mall.R
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.request.CollectRemoveRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.ToastHelper

class DeleteClickListener(private val owner: CollectFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        // 未选中商品的话，提示用户
        if (owner.selectedGoods.isEmpty()) {
            ToastHelper.showToast(R.string.tip_unselected_goods)
            return
        }

        // 显示加载中对话框
        owner.showDeleteLoading()

        // Builds the comma-separated id list by cutting the brackets off List.toString. Ids 12 and
        // 34 give "[12, 34]", which is sent as "12, 34".
        val gids = owner.selectedGoods.map { it.gid }
            .toString()
            .substring(1)
            .dropLast(1)

        val r = CollectRemoveRequest(gids)

        PrefixUrlStore.request(r, BaseResponse::class.java, {
            ToastHelper.showToast(R.string.collect_remove_success)

            // 刷新请求 (also drops the deleted goods from the selection)
            owner.onRefresh()
        }, { msg ->
            // 取消加载中
            owner.hideDeleteLoading()

            ToastHelper.showToast(msg)
        })
    }
}
