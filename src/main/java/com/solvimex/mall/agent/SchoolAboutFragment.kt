/*
 * A static page: initData wires up the navigation bar through setupNavigationBar, and initView
 * gives it a fixed title.
 */
package com.solvimex.mall.agent

import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.view.NavigationBar

/**
 * 关于商学院
 */
class SchoolAboutFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_school_about

    override fun initData() {
        setupNavigationBar(requireView().findViewById<NavigationBar>(ViewIds.navigation_bar))

    }

    override fun initView() {
        // 设置标题
        requireView().findViewById<NavigationBar>(ViewIds.navigation_bar).setTitle("走进示例商城")
    }
}
