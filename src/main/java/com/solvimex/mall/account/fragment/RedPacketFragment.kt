/*
 * Hosts two tabs in a ViewPager, each a SendRedPacketListFragment built with argument 1 or 2, and
 * binds the tab layout to that pager so tab headers follow the pages.
 */
package com.solvimex.mall.account.fragment

import androidx.fragment.app.Fragment
import com.bx.mall.R
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_red_packet.*

/**
 *  红包
 */
class RedPacketFragment : BaseFragment() {

    private val tabTitles = arrayOf("可发红包", "已发红包")
    private val fragments = ArrayList<Fragment>(tabTitles.size)

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setTitle("发红包").setSplitVisible(true)
        fragments.add(SendRedPacketListFragment.newInstance(1))
        fragments.add(SendRedPacketListFragment.newInstance(2))
        // Titles and fragments are paired by index, so the first title goes with the list created
        // with 1 and the second with the list created with 2.
        vp_content.adapter = TabPagerAdapter(childFragmentManager, tabTitles, fragments)
        tl_tab.setupWithViewPager(vp_content)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet
    }

}
