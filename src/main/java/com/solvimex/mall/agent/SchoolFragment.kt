/*
 * Entry page for the school section: once the navigation bar is set up and titled, three images
 * each open a different school subpage through addFragment.
 */
package com.solvimex.mall.agent

import android.widget.ImageView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.view.NavigationBar

/**
 * 商学院
 */
class SchoolFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_school

    override fun initData() {
        setupNavigationBar(requireView().findViewById<NavigationBar>(ViewIds.navigation_bar))
    }

    override fun initView() {
        requireView().findViewById<NavigationBar>(ViewIds.navigation_bar).setTitle("商学院")

        // 设置点击事件
        requireView().findViewById<ImageView>(ViewIds.iv_about).setOnClickListener {
            // A new fragment instance is created on every tap; nothing here guards against
            // repeated taps.
            addFragment(SchoolAboutFragment())
        }

        requireView().findViewById<ImageView>(ViewIds.iv_rule).setOnClickListener {
            addFragment(SchoolRuleFragment())
        }

        requireView().findViewById<ImageView>(ViewIds.iv_guide).setOnClickListener {
            addFragment(SchoolGuideFragment())
        }
    }
}
