/*
 * Hosts two DiscipleListFragment tabs in a ViewPager linked to a TabLayout, titled from string
 * resources. The first tab lists type 2 and the second lists type 1. newInstance stores the
 * starting tab as key_index, and initView reads it to select the page.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.view.NavigationBar

class MyStudentFragment : BaseFragment() {

    /**
     * Read when the fragment is constructed, so ResourceCache must be able to resolve strings by
     * then.
     */
    private val tabTitles = arrayOf(
        ResourceCache.getString(R.string.my_student_disciple),
        ResourceCache.getString(R.string.my_student_all)
    )

    /**
     * Filled in initView in the same order as tabTitles, and the adapter pairs titles and pages by
     * position.
     */
    private val fragments = ArrayList<Fragment>(tabTitles.size)

    override fun initData() {
        setupNavigationBar(view!!.findViewById(ViewIds.navigation_bar))
    }

    override fun initView() {
        view!!.findViewById<NavigationBar>(ViewIds.navigation_bar).setTitleRes(R.string.my_student)
            .setSplitVisible(true)
        fragments.add(DiscipleListFragment.newInstance(2))
        fragments.add(DiscipleListFragment.newInstance(1))
        // childFragmentManager makes the tab fragments children of this fragment.
        val tabAdapter = TabPagerAdapter(childFragmentManager, tabTitles, fragments)
        view!!.findViewById<ViewPager>(ViewIds.vp_content).adapter = tabAdapter
        view!!.findViewById<TabLayout>(ViewIds.tl_tab).setupWithViewPager(view!!.findViewById(ViewIds.vp_content))
        // Without arguments the elvis gives 0; with a bundle that lacks the key, getInt also gives
        // 0. Either way the first tab is selected.
        val selectIndex = arguments?.getInt("key_index") ?: 0
        view!!.findViewById<ViewPager>(ViewIds.vp_content).currentItem = selectIndex
    }

    override fun getLayoutId(): Int {
        // Reuses the red packet layout, which must contain navigation_bar, vp_content and tl_tab
        // for initView to work.
        return R.layout.fragment_red_packet
    }

    companion object {
        // true opens the second tab
        fun newInstance(showAll: Boolean): MyStudentFragment {
            val bundle = Bundle()
            bundle.putInt("key_index", if (showAll) 1 else 0)
            val myStudentFragment = MyStudentFragment()
            myStudentFragment.arguments = bundle
            return myStudentFragment
        }
    }
}
