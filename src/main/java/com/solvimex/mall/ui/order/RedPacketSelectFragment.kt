/*
 * Lets the user pick red packets for a set of cart items, shown as three tabs backed by
 * RedPacketFragment. initView clears the shared RedPacketStore, requests the three red packet
 * lists for the cart ids, tags each bean with a redType, and adds to the store every bean whose
 * uredId is among the already chosen ids. Only after that does it build the tab fragments and
 * attach them to the ViewPager. isEnabled totals the money of the selected packets and posts it as
 * a DiscountChangeEvent. A RedPacketChangeEvent refreshes the tabs that are not on screen so they
 * match the shared store.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bx.mall.R
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.RedPacketStore
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.entity.event.DiscountChangeEvent
import com.solvimex.mall.entity.event.RedPacketChangeEvent
import com.solvimex.mall.entity.request.RedPacketListRequest
import com.solvimex.mall.entity.response.RedPacketListResponse
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_red_packet.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 红包列表碎片
 *
 */
class RedPacketSelectFragment : BaseFragment(), Validatable {

    /**
     * The order matches the order in which the three lists are added to fragments.
     */
    private val titles = arrayOf("单品红包", "品类红包", "通用红包")
    /**
     * Stays empty until the request succeeds, so onRedPacketChangeEvent has nothing to refresh
     * before then.
     */
    private val fragments = ArrayList<Fragment>(titles.size)

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setTitle("红包").setSplitVisible(true)

        // Cleared first so selections from an earlier visit do not carry over; the store is then
        // rebuilt from key_user_red_Ids.
        RedPacketStore.clear()

        val cartIdStr = arguments?.getString("key_ids")
        // Required, because the !! throws if it is absent. For example, "1,5" splits to ["1","5"],
        // so beans with uredId "1" or "5" start out selected.
        val uredIdsStr = arguments?.getString("key_user_red_Ids")!!
        val uredIds = uredIdsStr.split(",")
        // The cart ids are also required, because the !! throws if they are missing.
        PrefixUrlStore.request(RedPacketListRequest(cartIdStr!!), RedPacketListResponse::class.java, {
            hideLoading()
            // 将已选中的红包加入缓存
            for (bean in it.data!!.singleList!!) {
                bean.redType = 3
                if (uredIds.contains(bean.uredId)) {
                    RedPacketStore.add(bean)
                }
            }
            for (bean in it.data!!.typeList!!) {
                bean.redType = 2
                if (uredIds.contains(bean.uredId)) {
                    RedPacketStore.add(bean)
                }
            }
            for (bean in it.data!!.commonList!!) {
                bean.redType = 1
                if (uredIds.contains(bean.uredId)) {
                    RedPacketStore.add(bean)
                }
            }
            // Cleared before adding so the list holds exactly the three new fragments.
            fragments.clear()
            fragments.add(RedPacketFragment.newInstance(it.data!!.singleList!!, 1))
            fragments.add(RedPacketFragment.newInstance(it.data!!.typeList!!, 2))
            fragments.add(RedPacketFragment.newInstance(it.data!!.commonList!!, 3))
            // If the view was destroyed before the response arrived, stop here, because the
            // synthetic view lookups below need a view.
            view ?: return@request
            // childFragmentManager is used because the tabs are nested inside this fragment.
            val adapter = TabPagerAdapter(childFragmentManager, titles, fragments)
            vp_content.adapter = adapter
            tl_tab.setupWithViewPager(vp_content)
        }, {
            hideLoading()
            ToastHelper.showToast(it)
        })
    }

    /**
     * Sums the money of every selected packet, so 5.0 and 10.0 give 15.0, and posts the total with
     * 1. It always returns false.
     */
    override fun isEnabled(): Boolean {
        // 将选中的优惠券传给上一页
        var discountTotalPrice = 0.0
        // With an empty store the total stays 0.0, and that value is still posted.
        if (RedPacketStore.getRedPackets().isNotEmpty()) {
            RedPacketStore.getRedPackets().forEach {
                discountTotalPrice += it.money
            }
        }
        DiscountChangeEvent.post(discountTotalPrice, 1)
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketChangeEvent(event: RedPacketChangeEvent) {
        // 刷新除当前页外的其他Fragment
        val currentItem = vp_content.currentItem
        // The cast holds because only RedPacketFragment instances are ever added to fragments.
        fragments.forEachIndexed { index, fragment ->
            if (index != currentItem) {
                (fragment as RedPacketFragment).refreshGoods()
            }
        }
    }

    companion object {
        /**
         * Both strings are required by initView; uredIdStr is a comma-separated list of the ids
         * that are already chosen.
         */
        fun newInstance(cartIdStr: String, uredIdStr: String): RedPacketSelectFragment {
            val bundle = Bundle().apply {
                putString("key_ids", cartIdStr)
                putString("key_user_red_Ids", uredIdStr)
            }
            return RedPacketSelectFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_red_packet

    override fun isEventBusEnabled(): Boolean = true
}
