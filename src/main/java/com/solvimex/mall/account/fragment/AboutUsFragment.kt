/*
 * Shows the about screen: the base fragment's navigation bar gets a title from the cached string
 * resources, and a label shows the app's version name from CommonUtils.
 */
package com.solvimex.mall.account.fragment

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.CommonUtils
import kotlinx.android.synthetic.main.fragment_about_us.*

class AboutUsFragment : BaseFragment() {

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setTitle(ResourceCache.getString(R.string.about_title))
        tv_version.text = "Version ${CommonUtils.getVersionName()}"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us
    }

}
