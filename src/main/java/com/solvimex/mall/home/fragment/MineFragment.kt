/*
 * Shows the account page of the mall: a user header, an agency badge, order-state counters, an ad
 * carousel and a set of shortcuts that each open another fragment. loadData is the shared load
 * path. initView, initStatusBar, pull-to-refresh and the login event all reach it, and it fetches
 * personal info when a user is logged in and always reloads the banners. The personal response is
 * written into UserManager and personalBean, and bindUserInfo then reads both to paint the header
 * and counters. The banner callback and the profile success callback both check that the view
 * still exists before painting, and the spinner is stopped from those paths, on detach and when
 * the page is hidden.
 */
package com.solvimex.mall.home.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.BannerHolder
import com.solvimex.mall.account.fragment.CashBackHomeFragment
import com.solvimex.mall.account.fragment.InviteFriendFragment
import com.solvimex.mall.account.fragment.MyAssetsFragment
import com.solvimex.mall.account.fragment.MyOrderFragment
import com.solvimex.mall.account.fragment.RedPacketHomeFragment
import com.solvimex.mall.account.fragment.RuleFragment
import com.solvimex.mall.account.fragment.SettingFragment
import com.solvimex.mall.account.fragment.ShippingAddressListFragment
import com.solvimex.mall.account.fragment.SignFragment
import com.solvimex.mall.account.fragment.UserInfoFragment
import com.solvimex.mall.agent.ProxyFragment
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.callback.Refreshable
import com.solvimex.mall.collect.CollectFragment
import com.solvimex.mall.entity.bean.BannerBean
import com.solvimex.mall.entity.bean.PersonalBean
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.request.PersonalRequest
import com.solvimex.mall.entity.response.PersonalResponse
import com.solvimex.mall.util.CommandUtils
import com.solvimex.mall.util.StatusBarCache
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.widget.BannerImageLoader
import com.m7.imkfsdk.KfStartHelper
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements Refreshable so outside code can trigger refresh(), and serves as the single click
 * listener for every shortcut registered in bindClickListeners, routing by view id in onClick.
 */
class MineFragment : BaseFragment(), View.OnClickListener, Refreshable {
    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * Holds the carousel ads, keeping only those with adType 2; the click handler indexes into
     * this same list, so it is replaced right before setImages receives it.
     */
    private val banners = ArrayList<BannerBean>()

    override fun isEventBusEnabled() = true

    override fun initData() {
        // Hands the page's NestedScrollView to StatusBarCache; this runs from initData, apart from
        // the view wiring done in initView.
        StatusBarCache.setScrollViewStatusBar(requireView().findViewById<NestedScrollView>(ViewIds.nsv), true)
    }

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setColorSchemeResources(R.color.color_right_title)
        // A pull gesture runs refresh(), which is loadData(); the spinner is stopped later by the
        // banner callback or bindUserInfo, not here.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener { refresh() }
        // Listeners are attached before any data arrives, so shortcuts respond while the profile
        // request is still pending.
        bindClickListeners()
        requireView().findViewById<Banner>(ViewIds.banner_ad).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        requireView().findViewById<Banner>(ViewIds.banner_ad).setImageLoader(BannerImageLoader())
        requireView().findViewById<Banner>(ViewIds.banner_ad).setBannerAnimation(Transformer.Default)
        //设置是否循环播放
        requireView().findViewById<Banner>(ViewIds.banner_ad).isAutoPlay(true)
        //设置轮播时间
        requireView().findViewById<Banner>(ViewIds.banner_ad).setDelayTime(3000)
        requireView().findViewById<Banner>(ViewIds.banner_ad).setIndicatorGravity(BannerConfig.CENTER)
        //设置点击事件
        requireView().findViewById<Banner>(ViewIds.banner_ad).setOnBannerListener( object : com.youth.banner.listener.OnBannerListener {
            // position indexes into banners; an empty list is skipped, so a tap on an empty
            // carousel does nothing, otherwise the ad's jumpUrl goes to CommandUtils.
            override fun OnBannerClick(position: Int) {
                if (banners.isNotEmpty())
                    CommandUtils.handleJumpUrl(banners[position].jumpUrl)
            }
        })
        requireView().findViewById<TextView>(ViewIds.tv_assets).setTypeface(ResourceUtils.getAppTypeface())
        // First load once the views are wired; initStatusBar also calls loadData, so if the base
        // class runs both hooks, both requests are sent twice.
        loadData()
    }

    override fun initStatusBar() {
        loadData()
    }

    /**
     * Last personal-info payload; bindUserInfo reads only its orderStateTotal map from here,
     * taking user fields from UserManager instead. While it is null, no order counters are shown.
     */
    private var personalBean: PersonalBean? = null

    /**
     * Without a logged-in user only the banners are fetched and the header keeps what it showed
     * before; the two requests run independently and either may finish first.
     */
    private fun loadData() {
        if (UserManager.isLoggedIn) {
            requestPersonalInfo()
        }
        // Banner slot 4 is requested; this callback stops the pull-to-refresh spinner even for a
        // logged-out user, where no profile bind would do it.
        BannerHolder.loadBanners(4) {
            // The callback can arrive after the view is destroyed; returning here keeps
            // requireView from throwing IllegalStateException.
            if (view == null) return@loadBanners
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = false
            banners.clear()
            // Only ads whose adType equals 2 are kept; for example a response with types [1, 2, 2]
            // leaves two pages in the carousel.
            banners.addAll(it.data!!.filter { banner ->
                banner.adType == 2
            })
            // setImages followed by start restarts playback with the new list each time the banner
            // load completes.
            requireView().findViewById<Banner>(ViewIds.banner_ad).setImages(banners)
            //轮播图片开始播放
            requireView().findViewById<Banner>(ViewIds.banner_ad).start()
        }
    }

    /**
     * Also called directly by onOrderRefreshEvent, which skips both the banner reload and the
     * login check.
     */
    private fun requestPersonalInfo() {
        showLoading()
        // On success the payload is cached in personalBean and three fields are pushed into
        // UserManager before binding; bindUserInfo reads level, needNum and assetAll from
        // UserManager.user, not from the payload.
        ApiClient.request(PersonalRequest(), PersonalResponse::class.java, {
            hideLoading()
            personalBean = it.data
            UserManager.setNeedNum(it.data!!.upgradeInviteNum)
            UserManager.setAssetAll(it.data!!.assetAll)
            UserManager.setLevel(it.data!!.level)
            // UserManager is updated even when the view is gone, so the cached values stay
            // current; only the painting is skipped.
            if (view != null) bindUserInfo()
        }, {
            hideLoading()
            // On failure the message is toasted, and stopping the refresh spinner is left to the
            // banner callback.
            ToastHelper.showToast(it)
        })
    }

    private fun bindUserInfo() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = false
        // The portrait URL comes from the cached user and may be null; the default portrait
        // resource is passed to loadImage alongside it.
        requireView().findViewById<ImageView>(ViewIds.iv_portrait).loadImage(UserManager.user?.faceUrl, R.mipmap.ic_default_portrait, true)
        requireView().findViewById<TextView>(ViewIds.tv_username).text = UserManager.user?.username
        // Agency levels show their badge; level "0" shows how far the user is from becoming an agent
        when (UserManager.user?.level) {
            "101" -> {
                // Levels 101 to 103 differ only in the badge drawable; any other value, including
                // null, matches no branch and leaves these four views as they were.
                requireView().findViewById<TextView>(ViewIds.tv_agency_rules).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.iv_agency).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_gap).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_to_be_agent).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.iv_agency).setImageResource(R.mipmap.ic_agency_level_1)
            }
            "102" -> {
                requireView().findViewById<TextView>(ViewIds.tv_agency_rules).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.iv_agency).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_gap).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_to_be_agent).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.iv_agency).setImageResource(R.mipmap.ic_agency_level_2)
            }
            "103" -> {
                requireView().findViewById<TextView>(ViewIds.tv_agency_rules).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.iv_agency).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_gap).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_to_be_agent).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.iv_agency).setImageResource(R.mipmap.ic_agency_level_3)
            }
            "0" -> {
                requireView().findViewById<TextView>(ViewIds.tv_gap).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_to_be_agent).visibility = View.VISIBLE
                // The become-agent link opens ProxyFragment with true; each bind sets this
                // listener again, replacing the previous one.
                requireView().findViewById<TextView>(ViewIds.tv_to_be_agent).setOnClickListener { addFragmentToMain(ProxyFragment.newInstance(true)) }
                // The gap text is built from the text_gap HTML template with the user's needNum,
                // which must be non-null whenever the level is 0.
                requireView().findViewById<TextView>(ViewIds.tv_gap).text =
                    ResourceUtils.getFormattedHtmlText(R.string.text_gap,UserManager.user?.needNum!!)
                requireView().findViewById<ImageView>(ViewIds.iv_agency).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_agency_rules).visibility = View.GONE
            }
        }
        // Falls back to an empty string when assetAll is missing, so an old total is cleared
        // rather than kept.
        requireView().findViewById<TextView>(ViewIds.tv_assets).text = UserManager.user?.assetAll ?: ""
        // All five counters are hidden first, so a state missing from the new map does not keep
        // its old number.
        requireView().findViewById<TextView>(ViewIds.tv_unpaid_count).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tv_unsent_goods_count).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tv_not_receiving_goods_count).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tv_no_evaluation_count).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tv_after_sale_count).visibility = View.GONE
        // Keys are order-state codes mapped to counts; keys 2 to 6 fill the five badges in order.
        // For example {"3": 4} shows 4 on the unsent-goods badge and leaves the rest hidden, and
        // unknown keys are ignored.
        personalBean?.orderStateTotal?.forEach { (t, u) ->
            when (t) {
                "2" -> {
                    requireView().findViewById<TextView>(ViewIds.tv_unpaid_count).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tv_unpaid_count).text = u.toString()
                }
                "3" -> {
                    requireView().findViewById<TextView>(ViewIds.tv_unsent_goods_count).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tv_unsent_goods_count).text = u.toString()
                }
                "4" -> {
                    requireView().findViewById<TextView>(ViewIds.tv_not_receiving_goods_count).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tv_not_receiving_goods_count).text = u.toString()
                }
                "5" -> {
                    requireView().findViewById<TextView>(ViewIds.tv_no_evaluation_count).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tv_no_evaluation_count).text = u.toString()
                }
                "6" -> {
                    requireView().findViewById<TextView>(ViewIds.tv_after_sale_count).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tv_after_sale_count).text = u.toString()
                }
            }
        }
    }

    /**
     * Refreshable entry point; does the same work as the first load.
     */
    override fun refresh() {
        loadData()
    }

    /**
     * Delivered on the main thread, so the refresh may touch views; after login, loadData passes
     * the isLoggedIn check and fetches the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        refresh()
    }

    /**
     * Order changes affect the header and counters, so only the profile is fetched again; no login
     * check is made on this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefreshEvent(event: OrderRefreshEvent) {
        requestPersonalInfo()
    }

    /**
     * Image and label pairs share one handler, so both halves of a pair open the same screen; an
     * id registered here that onClick does not list does nothing when tapped.
     */
    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(ViewIds.iv_setting).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_setting).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_order).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_shipping_address).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_shipping_address).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_portrait).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_username).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_send_red_packet).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_send_red_packet).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_invite).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_invite).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_my_collect).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_my_collect).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_mine_assets_bg).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_sign).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_sign).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_agency_rules).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_unpaid).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_unpaid).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_unsent_goods).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_unsent_goods).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_not_receiving_goods).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_not_receiving_goods).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_no_evaluation).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_no_evaluation).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_after_sale).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_after_sale).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_customer_service).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_customer_service).setOnClickListener(this)
    }

    /**
     * Each branch opens a screen through addFragmentToMain. The order tab passed to
     * MyOrderFragment is one less than the orderStateTotal key of the matching badge: unpaid is
     * key 2 and tab 1, after-sale is key 6 and tab 5, and the order card opens tab 0.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_agency_rules -> addFragmentToMain(RuleFragment())
            R.id.iv_sign, R.id.tv_sign -> {
                addFragmentToMain(SignFragment())
            }
            R.id.tv_my_collect, R.id.iv_my_collect -> {
                addFragmentToMain(CollectFragment())
            }
            R.id.iv_setting, R.id.tv_setting -> {
                addFragmentToMain(SettingFragment())
            }
            R.id.cl_order -> {
                addFragmentToMain(MyOrderFragment.newInstance(0))
            }
            R.id.iv_shipping_address, R.id.tv_shipping_address -> {
                addFragmentToMain(ShippingAddressListFragment.newInstance(false))
            }
            R.id.iv_portrait, R.id.tv_username -> {
                addFragmentToMain(UserInfoFragment())
            }
            R.id.iv_send_red_packet, R.id.tv_send_red_packet -> {
                addFragmentToMain(RedPacketHomeFragment())
            }
            R.id.iv_invite, R.id.tv_invite -> {
                addFragmentToMain(InviteFriendFragment())
            }
            R.id.iv_mine_assets_bg -> {
                // Level 0 users get the cash-back screen; any other level, or no user at all, gets
                // the assets screen.
                if (UserManager.user?.level=="0") {
                    addFragmentToMain(CashBackHomeFragment())
                } else {
                    addFragmentToMain(MyAssetsFragment())
                }
            }
            R.id.iv_unpaid, R.id.tv_unpaid -> {
                addFragmentToMain(MyOrderFragment.newInstance(1))
            }
            R.id.iv_unsent_goods, R.id.tv_unsent_goods -> {
                addFragmentToMain(MyOrderFragment.newInstance(2))
            }
            R.id.iv_not_receiving_goods, R.id.tv_not_receiving_goods -> {
                addFragmentToMain(MyOrderFragment.newInstance(3))
            }
            R.id.tv_no_evaluation, R.id.iv_no_evaluation -> {
                addFragmentToMain(MyOrderFragment.newInstance(4))
            }
            R.id.tv_after_sale, R.id.iv_after_sale -> {
                addFragmentToMain(MyOrderFragment.newInstance(5))
            }
            R.id.iv_customer_service, R.id.tv_customer_service -> {
                // Starts the customer-service chat with the current username, or a fixed fallback
                // name when none is known, plus the uid from UserManager.
                KfStartHelper(activity).initSdkChat("YOUR_KF_ACCESS_ID", UserManager.user?.username ?: "游客", UserManager.uid)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops a spinner left running by a request that had not answered when the fragment
        // detached; the null-checked calls allow for a view that is already gone.
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)?.isRefreshing = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page stops being visible the spinner is stopped, so it is not still showing
        // when the user returns.
        if (!isVisibleToUser) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)?.isRefreshing = false
        }
    }

}
