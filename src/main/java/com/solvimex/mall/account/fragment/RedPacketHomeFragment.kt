/*
 * Shows the user's red packet summary. initView wires the buttons, starts requestRedPacketHome and
 * applies ResourceCache.typeface to the number fields. The request goes through ApiClient: on
 * success RedPacketHomeCallback stores the response data in redPacketHome and calls bindData, and
 * on failure RedPacketErrorCallback hides the loading state and shows the message. bindData and
 * the share listener both read redPacketHome and do nothing while it is null. The other buttons
 * open RedPacketFragment, MyStudentFragment, or RuleFragment with type 2.
 */
package com.solvimex.mall.account.fragment

import android.view.View
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.RedPacketHomeBean
import com.solvimex.mall.entity.request.RedPacketHomeRequest
import com.solvimex.mall.entity.response.RedPacketHomeResponse
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_red_packet_home.*

class RedPacketHomeFragment : BaseFragment() {

    // Null until the first successful response, and replaced on each later one.
    private var redPacketHome: RedPacketHomeBean? = null

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setTitle("\u53d1\u7ea2\u5305")
        bindClickListeners()
        requestRedPacketHome()

        tv_money.typeface = ResourceCache.typeface
        tv_amount.typeface = ResourceCache.typeface
        tv_disciple_num.typeface = ResourceCache.typeface
        tv_invalid_disciple_num.typeface = ResourceCache.typeface
    }

    private fun requestRedPacketHome() {
        // Loading is shown here and hidden by whichever callback runs, success or failure.
        showLoading()
        ApiClient.getResponse(
            RedPacketHomeRequest(),
            RedPacketHomeResponse::class.java,
            RedPacketHomeCallback(this),
            RedPacketErrorCallback(this)
        )
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Sends the summary request again when the status bar is set up, in addition to the call
        // made in initView.
        requestRedPacketHome()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_home
    }

    private class RedPacketHomeCallback(private val outer: RedPacketHomeFragment) :
        (RedPacketHomeResponse) -> Unit {
        override fun invoke(p1: RedPacketHomeResponse) {
            handleResponse(it = p1)
        }

        fun handleResponse(it: RedPacketHomeResponse) {
            outer.hideLoading()
            // If the response carries no data, bindData returns early and the views keep their
            // current values.
            outer.redPacketHome = it.data
            outer.bindData()
        }
    }

    private fun bindData() {
        val redPacketHome = this.redPacketHome ?: return
        tv_money.text = redPacketHome.redMoney
        tv_amount.text = redPacketHome.redNum
        // The disciple block is hidden when subList is null or empty; its counts are written only
        // when the block is shown.
        if (redPacketHome.subList.isNullOrEmpty()) {
            cl_disciple.visibility = View.GONE
        } else {
            cl_disciple.visibility = View.VISIBLE
            tv_disciple_num.text = redPacketHome.subNum
            tv_invalid_disciple_num.text = redPacketHome.subInvalidNum
        }
    }

    private class RedPacketErrorCallback(private val outer: RedPacketHomeFragment) :
        (String) -> Unit {
        override fun invoke(p1: String) {
            handleError(it = p1)
        }

        private fun handleError(it: String) {
            outer.hideLoading()
            ToastHelper.showToast(it)
        }
    }

    private fun bindClickListeners() {
        tv_my_red_packet.setOnClickListener(ShareRedPacketClickListener(this))
        tv_send.setOnClickListener(SendRedPacketClickListener(this))
        tv_my_disciple.setOnClickListener(MyDiscipleClickListener(this))
        tv_wake_up.setOnClickListener(WakeUpClickListener(this))
        tv_red_packet_rules.setOnClickListener(RedPacketRulesClickListener(this))
    }

    private class ShareRedPacketClickListener(private val outer: RedPacketHomeFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Does nothing until the summary has loaded, because the list screen is built from
            // redMoney and redNum.
            val redPacketHome = outer.redPacketHome ?: return
            outer.addFragment(
                RedPacketListFragment.newInstance(
                    redPacketHome.redMoney,
                    redPacketHome.redNum
                )
            )
        }
    }

    private class SendRedPacketClickListener(private val outer: RedPacketHomeFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            outer.addFragment(RedPacketFragment())
        }
    }

    private class MyDiscipleClickListener(private val outer: RedPacketHomeFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            outer.addFragment(MyStudentFragment())
        }
    }

    // Opens the same MyStudentFragment as the disciple button.
    private class WakeUpClickListener(private val outer: RedPacketHomeFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            outer.addFragment(MyStudentFragment())
        }
    }

    private class RedPacketRulesClickListener(private val outer: RedPacketHomeFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Type 2 makes RuleFragment show the red packet rule image and title.
            outer.addFragment(RuleFragment.newInstance(2))
        }
    }
}
