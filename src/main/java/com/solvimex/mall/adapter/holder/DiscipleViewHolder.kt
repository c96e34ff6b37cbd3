/*
 * Shows one disciple row whose texts switch on lastLoginDay. A positive value shows an inactivity
 * message with a wake-up label, and zero or less shows the goods count and the earned commission.
 * The send button opens a DiscipleInviteSheet in either mode, but only after bind has stored a
 * bean. The subtitle font is set once in init.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.DiscipleBean
import com.solvimex.mall.account.fragment.DiscipleInviteSheet

class DiscipleViewHolder private constructor(view: View) : BaseViewHolder<DiscipleBean>(view) {
    companion object {

        fun create(context: Context): DiscipleViewHolder {
            val itemView = View.inflate(context, R.layout.item_disciple_list, null)
            return DiscipleViewHolder(itemView)
        }

    }

    private val portraitView = itemView.findViewById<ImageView>(R.id.iv_portrait)!!
    private val nameView = itemView.findViewById<TextView>(R.id.tv_name)!!
    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)!!
    private val subTitleView = itemView.findViewById<TextView>(R.id.tv_sub_title)!!
    private val sendView = itemView.findViewById<TextView>(R.id.tv_send)!!

    /**
     * Used only to check that bind has run. The opened sheet is not given the bean.
     */
    private var disciple: DiscipleBean? = null

    init {
        sendView.setOnClickListener {
            if (disciple != null) {
                val sheet = DiscipleInviteSheet()
                // When mainActivity or its fragment manager is null, nothing is shown and the tap
                // is dropped.
                App.mainActivity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
            }
        }
        subTitleView.typeface = ResourceCache.typeface
    }

    @SuppressLint("SetTextI18n")
    override fun bind(bean: DiscipleBean) {
        this.disciple = bean
        portraitView.loadImage(bean.faceUrl, R.mipmap.ic_default_portrait, true)
        nameView.text = bean.username
        // For example, a lastLoginDay of 3 gives a title of "3天未登录". A value of 0 falls to the
        // purchase branch.
        if (bean.lastLoginDay > 0) {
            titleView.text = "${bean.lastLoginDay}天未登录"
            subTitleView.text = "快来唤醒他"
            sendView.text = "红包唤醒"
        } else {
            titleView.text = "已购买商品${bean.goodsNum}件"
            subTitleView.text = "赚取佣金￥${bean.commission}元"
            sendView.text = "联系TA"
        }
    }
}
