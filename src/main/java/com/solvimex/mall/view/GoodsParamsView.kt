/*
 * Shows a goods parameter list in a RecyclerView with a close icon. Taps on the close icon or on
 * the whole inflated view go to the listener set through setCloseListener, or hide this view when
 * no listener is set. setParams fills the list once, through an ItemFactoryAdapter.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.ItemFactoryAdapter
import com.solvimex.mall.entity.bean.GoodsParamsBean
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager

/**
 * 商品参数
 */
class GoodsParamsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    /**
     * When null, taps hide the view instead of being passed on.
     */
    private var clickListener: OnClickListener? = null

    init {
        val view = inflate(context, R.layout.view_goods_detail_params, this)
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_content)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(OnClickListener {
            // onClick returns Unit, so the run block only runs when no listener is set.
            clickListener?.onClick(it) ?: run {
                visibility = View.GONE
            }
        })
        view.setOnClickListener(OnClickListener {
            clickListener?.onClick(it) ?: run {
                visibility = View.GONE
            }
        })

        recyclerView?.layoutManager = FXLinearLayoutManager(context)
    }

    /**
     * 设置后由该监听处理点击，不再自动隐藏
     */
    fun setCloseListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun setParams(list: MutableList<GoodsParamsBean>?) {
        if (list.isNullOrEmpty()) {
            return
        }

        // Once an adapter is attached, later lists are ignored, so the first non-empty list stays
        // shown.
        if (recyclerView?.adapter != null) {
            return
        }

        val adapter = ItemFactoryAdapter()
        adapter.setItems(list)
        recyclerView?.adapter = adapter
    }
}
