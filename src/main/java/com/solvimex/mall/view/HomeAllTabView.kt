/*
 * Shows every home category in a four-column grid under a title; tapping the title or the bottom
 * view hides the whole view.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.TabAdapter
import com.solvimex.mall.widget.recycler.FXGridLayoutManager

/**
 *首页所有分类View
 */
class HomeAllTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Property initializers run in order before init, so this inflation must come first for the
     * tabList lookup below to find rv_tab.
     */
    private val titleView: View = inflate(context, R.layout.view_home_tab, this)
        .findViewById(R.id.tv_title)
    private val tabList: RecyclerView = findViewById(R.id.rv_tab)
    private val adapter: TabAdapter = TabAdapter()

    init {
        orientation = LinearLayoutCompat.VERTICAL
        findViewById<View>(R.id.v_bottom).setOnClickListener {
            visibility = View.GONE
        }
        // Item change animations are turned off.
        tabList.itemAnimator = null
        tabList.layoutManager = FXGridLayoutManager(context, 4)
        tabList.adapter = adapter
        titleView.setOnClickListener {
            visibility = View.GONE
        }
    }
}
