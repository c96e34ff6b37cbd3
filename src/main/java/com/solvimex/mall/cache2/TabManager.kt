/*
 * Switches between tab fragments in one container, hiding the old fragment and showing, attaching
 * or creating the new one in a single transaction. addTab keeps tags in call order, so selectTab's
 * index picks the tag added at that position. Any fragment the FragmentManager already holds under
 * a tag is reused, but it is detached first. Every tab must be added before selectTab uses its
 * index.
 */
package com.solvimex.mall.cache2

import android.os.Bundle
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class TabManager(
    private val mActivity: FragmentActivity,
    private val containerId: Int,
    capacity: Int
) {
    // 标签列表
    private val tags = ArrayList<String>(capacity)
    // 标签集合
    private val tabMap = ArrayMap<String, TabInfo>(capacity)
    // 当前标签信息
    private var currentTab: TabInfo? = null

    /**
     * Adding the same tag twice puts it twice in tags, while the map keeps only the last TabInfo.
     */
    fun addTab(tabTag: String, clazz: Class<*>, bundle: Bundle?) {
        val tabInfo = TabInfo(tabTag, clazz, bundle)
        // 获取指定标签的Fragment
        tabInfo.fragment = mActivity.supportFragmentManager.findFragmentByTag(tabTag)
        // Detaching keeps a found fragment out of view until selectTab attaches it, since a
        // detached fragment is not hidden.
        tabInfo.fragment?.let {
            // Fragment不为空的话，并且Fragment未被分离
            if (!it.isDetached) {
                // 执行Detach事务
                val ft = mActivity.supportFragmentManager.beginTransaction()
                ft.detach(it)
                ft.commitAllowingStateLoss()
            }
        }
        // 将标签添加到列表中缓存
        tags.add(tabTag)
        // 将标签封装成实体添加到集合中存储
        tabMap[tabTag] = tabInfo
    }

    fun getCurrentFragment(): Fragment? = currentTab?.fragment

    /**
     * Selecting the tab that is already current does nothing. On the first call currentTab is
     * null, so only the new fragment is handled.
     */
    fun selectTab(index: Int) {
        val oldTab = currentTab
        // An index outside 0 until tags.size throws IndexOutOfBoundsException.
        val tag = tags[index]
        val newTab = tabMap[tag]
        // 新标签和当前标签不相同时
        if (oldTab != newTab) {
            // 开启事务
            val ft = mActivity.supportFragmentManager.beginTransaction()
            // 旧Fragment不为空的话
            oldTab?.fragment?.let {
                // 执行隐藏事务
                ft.hide(it)
            }
            // 新标签不为空的话
            newTab?.let {
                // 获取Fragment对象
                val newFragment = it.fragment
                // 尚未创建Fragment
                if (newFragment == null) {
                    // 新建一个Fragment对象
                    val tempFragment = Fragment.instantiate(mActivity, it.clazz.name, it.args)
                    // 赋值给TabInfo
                    it.fragment = tempFragment
                    // 执行添加事务
                    ft.add(containerId, tempFragment, it.tag)
                } else {
                    // A hidden fragment that still has a view is just shown. One whose view is
                    // gone is removed and rebuilt from its class and args. A fragment that is not
                    // hidden, such as one detached by addTab, is attached instead.
                    if (newFragment.isHidden) {
                        if (newFragment.view != null) {
                            // 执行显示事务
                            ft.show(newFragment)
                        } else {
                            // 先移除旧Fragment
                            ft.remove(newFragment)
                            // 再新建一个Fragment对象
                            val tempFragment = Fragment.instantiate(mActivity, it.clazz.name, it.args)
                            // 赋值给TabInfo
                            it.fragment = tempFragment
                            // 执行添加事务
                            ft.add(containerId, tempFragment, it.tag)
                        }
                    }
                    else {
                        // 执行恢复事务
                        ft.attach(newFragment)
                    }
                }
            }
            currentTab = newTab
            ft.commitAllowingStateLoss()
            // Runs the commit at once, so the switch has happened by the time selectTab returns.
            mActivity.supportFragmentManager.executePendingTransactions()
        }
    }
}
