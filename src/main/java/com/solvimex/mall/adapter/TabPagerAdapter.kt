package com.solvimex.mall.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager of tab pages: titles and fragments pair up by index, so both must be given in the same
 * order.
 */
class TabPagerAdapter(fm: FragmentManager,
                      private val titles: Array<String>,
                      private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
