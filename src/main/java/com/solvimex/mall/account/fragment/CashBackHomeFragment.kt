/*
 * Shows a cash-back summary above four tabs: three CashBackListFragment pages built with types 1
 * to 3 and one WithdrawRecordFragment page. Each summary request sends the selected tab index plus
 * one, and the response is drawn only if that tab is still selected. renderHome fills the four
 * amount views and passes cashbackCurrent to the fragment of the selected tab. currentTab is the
 * state shared by the tab listener, loadPage and renderHome. The titles and the fragments are
 * matched by index.
 */
package com.solvimex.mall.account.fragment

import androidx.fragment.app.Fragment
import com.bx.mall.R
import com.google.android.material.tabs.TabLayout
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.bean.CashBackHomeBean
import com.solvimex.mall.entity.request.CashBackHomeRequest
import com.solvimex.mall.entity.response.CashBackHomeResponse
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.agent.WithdrawRecordFragment
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_my_cash_back.*

/**
 * 描述: 返现
 */
class CashBackHomeFragment : BaseFragment() {
    // Order must match the fragments added in initView, since the adapter pairs a title with the
    // fragment at the same index.
    private val tabTitles = arrayOf(
        ResourceCache.getString(R.string.tab_stay_cash_back),
        ResourceCache.getString(R.string.tab_freeze_cash_back),
        ResourceCache.getString(R.string.tab_thaw_cash_back),
        ResourceCache.getString(R.string.tab_withdrawal_record)
    )
    private val fragments = arrayListOf<Fragment>()
    // Zero-based index of the selected tab; the request type is this plus one, so tab 2 requests
    // type 3.
    private var currentTab = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_cash_back
    }

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setTitle(ResourceCache.getString(R.string.my_cash_back_title)).setSplitVisible(true)
        fragments.add(CashBackListFragment.factory.createInstance(1))
        fragments.add(CashBackListFragment.factory.createInstance(2))
        fragments.add(CashBackListFragment.factory.createInstance(3))
        fragments.add(WithdrawRecordFragment.newInstance(2))
        val tabAdapter = TabPagerAdapter(childFragmentManager, tabTitles, fragments)
        vp_content.setAdapter(tabAdapter)
        tl_tab.setupWithViewPager(vp_content)
        tv_total_amount.typeface = ResourceCache.typeface
        // currentTab is still 0 here, so the first request is type 1; the tab listener is only
        // attached afterwards.
        loadPage(1)
        bindListeners()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Each call reloads the summary for the tab that is currently selected.
        loadPage(currentTab + 1)
    }

    private fun loadPage(type: Int) {
        showLoading()
        PrefixUrlStore.request(
            CashBackHomeRequest(type), CashBackHomeResponse::class.java, { response ->
                hideLoading()
                // If the user moves from tab 0 to tab 1 before the type 1 reply arrives,
                // currentTab + 1 is 2 and that reply is dropped; loading is hidden either way.
                if (type == currentTab + 1) {
                    renderHome(response.data)
                }
            }, { msg ->
                hideLoading()
                ToastHelper.show(msg)
            })
    }

    private fun renderHome(bean: CashBackHomeBean?) {
        // Synthetic view lookup gives null once the view is gone, so a late reply stops here.
        tv_total_amount ?: return
        tv_total_amount.typeface = ResourceCache.typeface
        tv_total_amount.text = bean!!.cashbackBalance
        tv_used.typeface = ResourceCache.typeface
        tv_used.text = bean.cashbackUsed
        tv_have_withdrawal.typeface = ResourceCache.typeface
        tv_have_withdrawal.text = bean.extracted
        tv_total.typeface = ResourceCache.typeface
        tv_total.text = bean.cashbackTotal
        // currentTab is read when the response arrives; loadPage only renders responses whose
        // type matches the selected tab, so cashbackCurrent goes to that tab.
        fragments[currentTab].let {
            if (it is CashBackListFragment) {
                it.setCashBackCurrent(bean.cashbackCurrent)
            }
            if (it is WithdrawRecordFragment) {
                it.setCashBackCurrent(bean.cashbackCurrent)
            }
        }
    }

    private fun bindListeners(){
        tl_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The position is stored before the request so that the reply's type check
                // compares against this tab.
                currentTab = tab!!.position
                loadPage(tab.position + 1)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        tv_total_amount_tag.setOnClickListener {
            ConfirmDialog(context!!)
                .setTitleText("\u8fd4\u73b0\u91d1\u989d\u89e3\u51bb\u540e\u53ef\u63d0\u73b0\uff0c\u53ef\u5728\u5e73\u53f0\u5185\u8d2d\u4e70\u5546\u54c1")
                .setPositiveButton("\u5173\u95ed") {
                }
                .show()
        }
        tv_withdrawal.setOnClickListener {
            // Opens the withdrawal page with the same argument 2 that the record tab was created
            // with.
            addFragment(WithdrawalFragment.factory.newInstance(2))
        }
    }
}
