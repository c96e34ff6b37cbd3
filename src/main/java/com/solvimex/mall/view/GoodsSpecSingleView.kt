/*
 * Shows one spec group: a title and a wrapping row of GoodsSpecItemView items, one per value in
 * the group's dataList. Single choice is kept through selectedPos, an index shared by dataList and
 * itemViews, and each change is reported to the select listener. The view registers itself with
 * the default EventBus when created, and each GoodsSpecEnableEvent enables or disables its
 * unselected items. unregister must be called to stop receiving those events.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.mall.R
import com.google.android.flexbox.FlexboxLayout
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.collect.GoodsDetailFragment
import com.solvimex.mall.entity.bean.GoodsSpecBean
import com.solvimex.mall.entity.bean.GoodsSpecValueBean
import com.solvimex.mall.entity.event.GoodsSpecEnableEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 商品规格组View
 */
class GoodsSpecSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var titleText: TextView? = null
    private var contentLayout: FlexboxLayout? = null
    /**
     * -1 means nothing is selected in this group.
     */
    private var selectedPos = -1
    private var itemViews: ArrayList<GoodsSpecItemView>? = null
    private var spec: GoodsSpecBean? = null


    private var selectListener: OnItemClickListener<GoodsSpecValueBean>? = null

    init {
        val view = LinearLayoutCompat.inflate(context, R.layout.view_goods_spec_single, this)
        titleText = view.findViewById<TextView>(R.id.tv_title)
        contentLayout = view.findViewById<FlexboxLayout>(R.id.fl_content)
        contentLayout?.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        contentLayout?.setDividerDrawable(ResourceCache.getDrawable(R.drawable.space_flexbox_dip15))
        orientation = LinearLayoutCompat.VERTICAL
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        GoodsDetailFragment.addSpecView(this)
    }


    fun setSelectListener(l: OnItemClickListener<GoodsSpecValueBean>) {
        this.selectListener = l
    }

    /**
     * 设置规格数据
     */
    fun setSpec(item: GoodsSpecBean) {
        spec = item
        titleText?.text = item.rootName
        contentLayout?.removeAllViews()
        selectedPos = -1
        itemViews = arrayListOf()
        // Items are added in dataList order, so an index in itemViews matches the same index in
        // dataList. Each value gets the group's rootId copied in.
        item.dataList.forEach {
            it.rootId = item.rootId
            val itemView = GoodsSpecItemView(context)
            itemView.setSpec(it)
            itemView.setOnClickListener(SpecClickListener(it, this, item))
            itemViews?.add(itemView)
            contentLayout?.addView(itemView)
        }
    }


    @Subscribe
    fun onGoodsSpecEnableEvent(event: GoodsSpecEnableEvent) {
        updateEnabled(event.esiList)
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun updateEnabled(esiList: List<String>?) {
        if (itemViews == null) {
            return
        }
        itemViews?.forEach {
            var enabled: Boolean = true
            // Selected items are left as they are. An unselected item is disabled only when its
            // gsid is in esiList; a null or empty list enables every unselected item. For example,
            // with esiList ["a"], an unselected item with gsid "a" is grayed.
            if (!it.isSelected) {
                if (!esiList.isNullOrEmpty()) {
                    val s = it.getSpec()
                    enabled = !esiList.contains(s?.gsid)
                }
                it.setEnabled(enabled)
            }
        }
    }

    private class SpecClickListener(val spec: GoodsSpecValueBean, val owner: GoodsSpecSingleView, val rootSpec: GoodsSpecBean) : OnClickListener {

        override fun onClick(v: View?) {
            // Example: with item 1 selected, tapping item 3 clears item 1 in both data and view,
            // sets selectedPos to 3 and reports (spec, 3). Tapping item 3 again sets selectedPos
            // to -1, unselects it and reports (spec, -1).
            if (!spec.isSelected) {
                if (owner.selectedPos >= 0) {
                    //取消上一次选择
                    rootSpec.dataList[owner.selectedPos].isSelected = false
                    owner.itemViews!![owner.selectedPos].isSelected = false
                }

                owner.selectedPos = owner.itemViews!!.indexOf(v)
            } else {
                owner.selectedPos = -1
            }

            v!!.isSelected = !v.isSelected
            spec.isSelected = v.isSelected
            owner.selectListener?.onItemClick(spec, owner.selectedPos)
        }

    }
}
