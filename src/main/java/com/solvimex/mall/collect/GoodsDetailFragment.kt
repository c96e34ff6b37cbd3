/*
 * Shows a goods detail screen as two tabbed child fragments (goods info and comments) under a top
 * navigation bar whose alpha follows the info list's scrolling. Goods data arrives through
 * bindGoods, which stores the goods object that the collect, share, add-to-cart and buy paths all
 * read. Add-to-cart and buy both pass through selectSpecAndProceed, which checks stock, shelf
 * state and login, opens the spec dialog while a required spec is missing, and re-enters itself on
 * confirm before handing amount, gsdid and spec detail to its callback. Click, scroll and page
 * listeners are nested classes holding the fragment, and EventBus subscribers react to top-bar
 * clicks and login changes. A companion-level list of spec views is shared by all instances and
 * released when the count of live instances drops to zero.
 */
package com.solvimex.mall.collect

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bx.mall.R
import com.m7.imkfsdk.KfStartHelper
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.adapter.TabPagerAdapter
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.GoodsSpecDetailBean
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.bean.ShoppingCartPriceBean
import com.solvimex.mall.entity.event.GoodsTopClickEvent
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.event.LogoutEvent
import com.solvimex.mall.entity.request.CollectAddRequest
import com.solvimex.mall.entity.request.CollectRemoveRequest
import com.solvimex.mall.entity.request.ShoppingCartAddRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.ShoppingCartAddResponse
import com.solvimex.mall.account.fragment.LoginFragment
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.share.image.ShareGoodsImageFragment
import com.solvimex.mall.ui.order.CheckoutFragmentFactory
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.StatusBarCache
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.GoodsSpecSingleView
import kotlinx.android.synthetic.main.fragment_goods_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class GoodsDetailFragment : BaseFragment(){

    /**
     * Order must match the fragments list built in initView: index 0 is the goods info page, index
     * 1 the comments page, which event type 4 switches to.
     */
    private val tabTitles = arrayOf(
        ResourceCache.getString(R.string.text_goods),
        ResourceCache.getString(R.string.text_comment))

    private var goods : GoodsBean? = null

    /** 商品详情 */
    private var infoFragment : GuessLikeFragment? = null
    /** 商品评论 */
    private var commentFragment : CommentFragment? = null
    /**
     * Running sum of every dy reported by the info list's scroll listener; nothing in this class
     * resets it.
     */
    private var scrollY = 0

    companion object  {


        /**
         * goods Id
         */
        private const val KEY_GOODS_ID = "key_goods_id"

        private const val KEY_EXTEN_ID = "key_exten_Id"

        /**
         * Evaluated once, when the companion is first used, and shared by all instances;
         * updateNavigationAlpha fades the bar over scrollY values from 0 up to this.
         */
        private val scrollThreshold = DisplayUtilsHolder.getHalfScreenHeight()

        /**
         * Shared by every instance through the companion, so it is cleared only when the last
         * created instance is destroyed.
         */
        private var specViews : LinkedList<GoodsSpecSingleView>? = null

        /** Instances created and not yet destroyed. */
        private var liveInstances = 0

        /**
         * extenId may be null and is stored as given; it is read back as KEY_EXTEN_ID when adding
         * to the cart and when building checkout items.
         */
        fun newInstance(gid: String, extenId: String? = null): GoodsDetailFragment {
            return GoodsDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_GOODS_ID, gid)
                    putString(KEY_EXTEN_ID, extenId)
                }
            }
        }

        /**
         * Creates the shared list on first use; views stay referenced until clearSpecViews runs,
         * and adding the same view twice keeps both entries.
         */
        fun addSpecView(view: GoodsSpecSingleView) {
            if (specViews == null) {
                specViews = LinkedList()
            }
            specViews?.add(view)
        }

        /**
         * 释放缓存的规格视图
         */
        fun clearSpecViews() {
            // Each view's unregister runs before the list is dropped; setting it to null lets the
            // next addSpecView start a fresh list.
            specViews?.forEach { it.unregister() }
            specViews?.clear()
            specViews = null
        }
    }

    override fun initView() {
        // A missing or empty goods id shows a toast and backs out before any child fragment is
        // built; the gid!! below relies on this check.
        val gid = arguments?.getString(KEY_GOODS_ID)
        if (TextUtils.isEmpty(gid)) {
            ToastHelper.showToast("arguments error")
            this@GoodsDetailFragment.handleBackPress()
            return
        }
        infoFragment = GuessLikeFragment.newInstance(gid!!)
            .setScrollListener(GuessLikeScrollListener(this))
        commentFragment = CommentFragment.Factory.create(gid)

        val fragments = ArrayList<Fragment>().apply {
            add(infoFragment!!)
            add(commentFragment!!)
        }
        val pagerAdapter = TabPagerAdapter(childFragmentManager, tabTitles, fragments)
        vp_content.adapter = pagerAdapter
        tl_tab.setupWithViewPager(vp_content)
        // Selecting a page re-runs the navigation update, so leaving page 0 forces full alpha and
        // hides ll_navigation.
        vp_content.addOnPageChangeListener(PageChangeListener(this))

        navigation_bar_4_detail.setSplitVisible(true)

        // Each plain view and its _2 counterpart get the same behaviour; the _2 listener classes
        // only subclass the plain ones.
        iv_back_4_detail.setOnClickListener(BackClickListener(this))
        iv_back_4_detail_2.setOnClickListener(BackClickListener2(this))
        iv_collect.setOnClickListener(CollectClickListener(this))
        iv_collect_2.setOnClickListener(CollectClickListener2(this))
        iv_share.setOnClickListener(ShareClickListener(this))
        iv_share_2.setOnClickListener(ShareClickListener2(this))
        cl_commission_share.setOnClickListener(CommissionShareClickListener(this))
        iv_contact.setOnClickListener(ContactClickListener(this))
        iv_cart.setOnClickListener(CartClickListener(this))
        tv_add_cart.setOnClickListener(AddCartClickListener(this))
        tv_buy.setOnClickListener(BuyClickListener(this))
    }

    override fun initData() {
        setupNavigationBar(navigation_bar_4_detail)
        StatusBarCache.setDarkCache(ll_navigation, true)
    }

    private fun updateNavigationAlpha() {
        //第一页且未滚过阈值时，顶部导航随滚动渐显
        if (vp_content.currentItem == 0 && scrollY < scrollThreshold) {
            ll_navigation.visibility = View.VISIBLE
            navigation_bar_4_detail.alpha = scrollY * 1.0f / scrollThreshold
        } else {
            navigation_bar_4_detail.alpha = 1f
            ll_navigation.visibility = View.INVISIBLE
        }
    }

    /**
     * 收藏或者取消收藏
     */
    private fun toggleCollect() {
        // Without login the login screen opens and no request is sent.
        if (!AppSession.isLoggedIn()) {
            addFragmentToMain(LoginFragment())
            return
        }
        // Requires bindGoods to have stored a goods object first.
        val gid = goods!!.gid
        // collect equal to 0 sends an add request; null or any other value sends a remove request.
        if (goods!!.collect != null && goods!!.collect == 0){
            PrefixUrlStore.request(
                CollectAddRequest(gid), BaseResponse::class.java,
                {
                    // On success the flag flips: 0 becomes 1 and any other value becomes 0; the
                    // failure callback is empty, so the flag and icons keep their state.
                    goods!!.collect = if (goods!!.collect == 0) 1 else 0
                    // If the view is already gone when the response arrives, only the model flag
                    // is updated.
                    iv_collect ?: return@request
                    iv_collect.isSelected = goods!!.collect != null && goods!!.collect == 1
                    iv_collect_2.isSelected = iv_collect.isSelected
                }, {})
        } else{
            PrefixUrlStore.request(
                CollectRemoveRequest(gid), BaseResponse::class.java,
                {
                    goods!!.collect = if (goods!!.collect == 0) 1 else 0
                    iv_collect ?: return@request
                    iv_collect.isSelected = goods!!.collect != null && goods!!.collect == 1
                    iv_collect_2.isSelected = iv_collect.isSelected
                }, {})
        }
    }

    /***
     * 绑定数据
     */
    fun bindGoods(goods: GoodsBean?) {
        // A null goods is stored and the views keep their previous state; the spec, share and
        // commission paths then return early.
        this.goods = goods
        if (goods == null) {
            return
        }
        //商品评价
        commentFragment?.setRating(goods.praiseRate)
        //设置商品是否收藏的状态
        iv_collect.isSelected = goods.collect != null && goods.collect == 1
        iv_collect_2.isSelected = iv_collect.isSelected
        val commission = goods.commission
        // A null or non-numeric commission gives null, which makes both the buy label and the
        // commission share section take their non-commission branch.
        val commissionNum : Double? =  commission?.toDoubleOrNull()
        //加入购物车
        tv_add_cart.isEnabled = !goods.isOffline() && !goods.isSoldOut()

        //立即购买
        tv_buy.isEnabled = if(goods.isOffline()) {
            false
        } else if (goods.isSoldOut()) {
            false
        } else {
            //需要赚钱
            if(goods.needShowCommission() && commissionNum != null && commissionNum>0){
                tv_buy.typeface = ResourceCache.getTypeface()
                // Example: commission "3.50" shows the fixed prefix, then "￥" at 12dp, then "3.50"
                // at 15dp, since each AbsoluteSizeSpan is built with dip set to true.
                tv_buy.text = "自购省 "
                //在tv_buy之后append()
                val spannableString = SpannableString("￥")
                val absoluteSizeSpan = AbsoluteSizeSpan(12, true)
                spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_buy.append(spannableString)
                val spannableString2 = SpannableString(goods.commission)
                val absoluteSizeSpan2 = AbsoluteSizeSpan(15, true)
                spannableString2.setSpan(absoluteSizeSpan2, 0, spannableString2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_buy.append(spannableString2)

            } else{
                //不需要赚钱
                tv_buy.text = "立即购买"
            }
            true
        }

        //下架
        if (goods.isOffline()) {
            tv_buy.text = "产品已下架"
        } else if (goods.isSoldOut()) {
            tv_buy.text = "已经卖光啦"
        }
        //配置其他
        if (!goods.isOffline() && !goods.isSoldOut()) {
            // With create false this only refreshes an existing dialog with the new goods; it
            // never builds one.
            getOrCreateSpecDialog(false, goods)
        }

        //控制是否显示佣金分享
        cl_commission_share.visibility = if(goods.isSoldOut() || goods.isOffline()){
            View.GONE
        } else if (!goods.needShowCommission() || commissionNum == null || commissionNum <= 0.0) {
            View.GONE
        } else {
            //设置字体
            tv_commission_share_unit.typeface = ResourceCache.getTypeface()
            //显示具体金额
            tv_commission_share.typeface = ResourceCache.getTypeface()
            tv_commission_share.text = goods.commission

            //显示
            View.VISIBLE
        }
    }

    /**
     * With create true and no dialog yet, builds one from goods, or returns null if goods is null;
     * an existing dialog gets setGoods when goods is non-null; otherwise the current dialog,
     * possibly null, is returned.
     */
    private fun getOrCreateSpecDialog(create: Boolean, goods: GoodsBean?) : GoodsSpecDialog? {
        if (specDialog == null && create) {
            if (goods==null) {
                return null
            }
            specDialog = GoodsSpecDialog.newInstance(goods)
            specDialog?.setSpecChangeCallback { _, _ -> }

        } else if (specDialog!=null && goods!=null) {
            specDialog?.setGoods(goods)
        }
        return specDialog
    }

    /**
     * Null until the first create and then reused for the fragment's lifetime across later
     * bindGoods calls.
     */
    private var specDialog : GoodsSpecDialog? = null

    /**
     * 选择商品路径和参数
     * @param callback
     */
    private fun selectSpecAndProceed(callback: (amount: Int, gsdid: String?, specDetail: GoodsSpecDetailBean?) -> Unit) {
        // Checks run in this order: goods present, not offline, not sold out, logged in; only then
        // is the spec checked.
        val goods = this.goods ?: return

        //下架
        if (goods.isOffline()) {
            return
        }
        //卖光了
        if (goods.isSoldOut()) {
            return
        }
        if (!AppSession.isLoggedIn()) {
            ToastHelper.showToast(R.string.need_login)
            //跳转登陆界面
            addFragmentToMain(LoginFragment())
            return
        }

        val specDetail = specDialog?.getSpecDetail()
        var gsdid: String? = null
        // Only goods with a non-empty specList need a chosen spec; others reach the callback with
        // a null gsdid.
        if (!goods.specList.isNullOrEmpty()) {
            if (specDetail == null) {
                //要求显示弹窗
                if (specDialog?.isAdded == true) {
                    //已经选择了商品，但是没有把商品全部选择好(选择好商品属性和数量)
                    ToastHelper.showToast(specDialog?.getSelectedText() ?: ResourceCache.getString(R.string.please_select_spec))
                } else {
                    // The confirm callback re-runs this method with the same callback, so once a
                    // full spec is chosen the second pass reaches the callback; the second
                    // getOrCreate call returns the same dialog.
                    this.getOrCreateSpecDialog(true, goods)?.setSpecConfirmCallback { selectSpecAndProceed(callback) }
                    this.getOrCreateSpecDialog(true, goods)?.show()
                }
                return
            }
            gsdid = specDetail.gsdid
        }


        //如果是需要选择规格，则取选择了的，不然取默认的
        val buyNum = (specDialog?.getBuyCount()
            ?: if (goods.buyStartNum == null) 1 else goods.buyStartNum!!)
        callback(buyNum, gsdid, specDetail)
    }

    /**
     * 执行添加购物车操作
     * @param amount
     * @param gsdid
     */
    private fun addToCart(amount: Int, gsdid: String?) {
        val goods = goods ?: return
        //商品Id
        val gid = goods.gid

        // extenId is forwarded from the arguments given to newInstance; both result callbacks do
        // nothing.
        PrefixUrlStore.request(
            ShoppingCartAddRequest(
                gid = gid,
                buyNum = amount,
                gsdid = gsdid,
                extenId = arguments?.getString(KEY_EXTEN_ID)
            ),
            ShoppingCartAddResponse::class.java,
            { Unit }, { Unit })
    }

    /** Shown and on top of the main fragment stack. */
    private fun isFragmentVisible(): Boolean = isVisible && isTopFragment()

    /**
     * Events are ignored unless this fragment is shown and on top, so stacked detail fragments do
     * not all react to one click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsTopClickEvent(event: GoodsTopClickEvent) {
        if (!isFragmentVisible()) {
            return
        }
        when (event.type) {
            1 -> {
                if (goods?.isSoldOut() == true) {
                    return
                }
                //下架
                if (goods?.isOffline() == true) {
                    return
                }
                // A null goods also counts as empty here, so the dialog opens only for online,
                // in-stock goods that have specs.
                if (goods?.specList.isNullOrEmpty()) {
                    return
                }
                getOrCreateSpecDialog(true, goods)?.setSpecConfirmCallback {

                }
                specDialog?.show()

            }
            2 -> {
                // Type 2 shows the parameter list, type 3 reuses the share button's click handler,
                // and type 4 switches to the comments page.
                GoodsParamsDialog.show(goods?.parameterList)
            }
            3 -> {
                iv_share?.performClick()
            }
            4 -> {
                vp_content.currentItem = 1
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Both children reload after a login or logout so any user-dependent content is fetched
        // again.
        infoFragment?.refresh()
        commentFragment?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        infoFragment?.refresh()
        commentFragment?.refresh()
    }

    private fun buildCartItems(specDetail: GoodsSpecDetailBean?, amount: Int): ArrayList<ShoppingCartBean> {
        // Builds the single checkout item; requires non-null goods with a non-null mailPrice and
        // at least one image when no spec image is present.
        val goods = goods!!
        //商品Id
        val gid = goods.gid
        //商品图片, 有可能是当前路径的图片，可能是商品图片
        val imgUrl: String = specDetail?.imgUrl ?: goods.imgList[0].imgUrl ?: ""
        //商品标题
        val title = goods.title
        //单价
        val price = specDetail?.salePrice ?: goods.salePrice
        //库存
        val stockNum = (if (specDetail != null) specDetail.stockNum else goods.stockNum) ?: 0
        //上下架状态
        val lineState = goods.lineState ?: 1
        //邮费
        val mailPrice: String = goods.mailPrice!!
        //商品路径Id
        val gsdid: String = specDetail?.gsdid ?: ""
        //商品路径信息
        val gsdStr = specDetail?.gsdStr
        //选中状态
        val checked = true
        //外部传递数据
        val exten1 = arguments?.getString(KEY_EXTEN_ID)
        //起定数量
        val buyStartNum = goods.buyStartNum ?: 1

        val cartItem = ShoppingCartBean(
            cartId = "",
            gid = gid,
            imgUrl = imgUrl,
            title = title,
            salePrice = price,
            buyNum = amount,
            stockNum = stockNum,
            lineState = lineState,
            mailPrice = mailPrice,
            gsdid = gsdid,
            gsdStr = gsdStr,
            isSelected = checked,
            extenId = exten1,
            buyStartNum = buyStartNum
        )
        return ArrayList<ShoppingCartBean>(1).apply {
            add(cartItem)
        }
    }

    /**
     * Price comes from the chosen spec when it has one, else from the goods; no discount is
     * applied, so the minus amount is 0.0 with empty text.
     */
    private fun buildCartPrice(specDetail: GoodsSpecDetailBean?): ShoppingCartPriceBean {
        val goods = goods!!
        //价格
        val price = specDetail?.salePrice ?: goods.salePrice
        //优惠金额
        val minusPrice = 0.0
        //优惠说明
        val minusStr = ""
        return ShoppingCartPriceBean(price, minusPrice, minusStr)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted here and in onDestroy so the shared spec views are released only after every
        // instance is gone.
        liveInstances++
    }

    override fun onDestroy() {
        super.onDestroy()
        liveInstances--
        if (liveInstances <= 0) {
            // Clamped so an unmatched onDestroy cannot leave the count negative.
            liveInstances = 0
            clearSpecViews()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_detail
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /** 商品页滚动: 累计滚动距离，更新顶部导航透明度 */
    class GuessLikeScrollListener(private val fragment: GoodsDetailFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Adding each dy gives the list's offset since this listener was attached, which
            // updateNavigationAlpha compares with the threshold.
            fragment.scrollY += dy
            fragment.updateNavigationAlpha()
        }
    }

    class PageChangeListener(private val fragment: GoodsDetailFragment) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            fragment.updateNavigationAlpha()
        }
    }

    /**
     * Open so BackClickListener2 can reuse it for the second back button.
     */
    open class BackClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.handleBackPress()
        }
    }

    class BackClickListener2(fragment: GoodsDetailFragment) : BackClickListener(fragment)

    open class CollectClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.toggleCollect()
        }
    }

    class CollectClickListener2(fragment: GoodsDetailFragment) : CollectClickListener(fragment)

    open class ShareClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Does nothing before goods are bound; a null description or missing first image is
            // replaced by an empty string.
            val goods = fragment.goods ?: return
            ShareDialogFragment.share(
                WebUrlHolder.goodsUrl(goods.gid, goods.shareRed?.relId),
                goods.title,
                goods.descInfo ?: "",
                imageUrl = goods.imgList.getOrNull(0)?.imgUrl ?: "")
        }
    }

    class ShareClickListener2(fragment: GoodsDetailFragment) : ShareClickListener(fragment)

    class CommissionShareClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val goods = fragment.goods ?: return
            // Opens the goods image share screen for the bound goods; does nothing before
            // bindGoods.
            fragment.addFragment(ShareGoodsImageFragment.create(goods))
        }
    }

    /** 联系客服 */
    class ContactClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Falls back to a fixed guest name when no user is logged in.
            KfStartHelper(fragment.activity).initSdkChat("YOUR_KF_ACCESS_ID", UserManager.user?.username ?: "游客", UserManager.getUid())
        }
    }

    class CartClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Switches the main activity to tab index 2; nothing happens if the main activity is
            // null.
            App.getMainActivity()?.navigateToTab(2)
        }
    }

    class AddCartClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Add-to-cart needs only the amount and gsdid; the spec detail is ignored.
            fragment.selectSpecAndProceed { amount, gsdid, _ -> fragment.addToCart(amount, gsdid) }
        }
    }

    class BuyClickListener(private val fragment: GoodsDetailFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Checkout is added only when the factory returns a non-null fragment.
            fragment.selectSpecAndProceed { amount, _, specDetail ->
                CheckoutFragmentFactory().newInstance(fragment.buildCartItems(specDetail, amount), fragment.buildCartPrice(specDetail))
                    ?.let { fragment.addFragment(it) }
            }
        }
    }
}
