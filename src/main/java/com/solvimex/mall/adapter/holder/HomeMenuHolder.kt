package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.HomeMenuBean
import com.solvimex.mall.view.HomeMenuView

/**
 * 首页-菜单项
 */
class HomeMenuHolder private constructor(itemView: View) : BaseViewHolder<GoodsBean>(itemView) {
    companion object {
        fun create(context: Context): HomeMenuHolder {
            return HomeMenuHolder(View.inflate(context, R.layout.item_home_top_mid, null))
        }
    }

    private val menuSign: HomeMenuView = itemView.findViewById(R.id.hmv_1)
    private val menuRedPacket: HomeMenuView = itemView.findViewById(R.id.hmv_2)
    private val menuQuickTransfer: HomeMenuView = itemView.findViewById(R.id.hmv_3)
    private val menuBusinessSchool: HomeMenuView = itemView.findViewById(R.id.hmv_4)

    /**
     * Binding here instead of in bind sets the entries once per holder, so they never change with
     * the list data.
     */
    init {
        menuSign.bind(HomeMenuBean("签到领现金", R.mipmap.ic_hmv_1, "bxm://sign"))
        menuRedPacket.bind(HomeMenuBean("发红包", R.mipmap.ic_hmv_2, "bxm://send_red"))
        menuQuickTransfer.bind(HomeMenuBean("快转", R.mipmap.ic_hmv_3, "bxm://extend"))
        menuBusinessSchool.bind(HomeMenuBean("商学院", R.mipmap.ic_hmv_4, "bxm://school"))
    }

    override fun bind(item: GoodsBean) {
    }

    /**
     * Always true, like the other fixed home rows.
     */
    override fun isClickDisabled(): Boolean {
        return true
    }
}
