/*
 * Shows the order confirmation screen for the cart items and price passed in the arguments, then
 * submits the order and hands the new order to payment. initView reads the arguments, binds the
 * goods list to the adapter and calls loadCartOrder. That call fills orderConfirm, the
 * verification flag and the total. The payable price shown is the goods money minus the red
 * packet, commission and cashback amounts. EventBus subscribers let other screens change the
 * address, discounts, identity verification and the force-submit flag. buildOrder relies on
 * orderConfirm already being loaded.
 */
package com.solvimex.mall.ui.order

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bx.mall.R
import com.fentenix.alpha.sdk.main.PayEntry
import com.solvimex.mall.ViewIds
import com.solvimex.mall.account.fragment.AddressEditFragment
import com.solvimex.mall.account.fragment.ShippingAddressListFragment
import com.solvimex.mall.adapter.OrderConfirmAdapter
import com.solvimex.mall.ad.ShareConfig
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.RedPacketStore
import com.solvimex.mall.cache2.RequestManager
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.dialog2.IdentifyVerifyDialog
import com.solvimex.mall.entity.bean.OrderConfirmBean
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.bean.ShoppingCartPriceBean
import com.solvimex.mall.entity.event.AddAddressEvent
import com.solvimex.mall.entity.event.AddAddressSuccessEvent
import com.solvimex.mall.entity.event.BuildOrderErrorEvent
import com.solvimex.mall.entity.event.DiscountChangeEvent
import com.solvimex.mall.entity.event.ModifyAddressEvent
import com.solvimex.mall.entity.event.OrderIdentityVerifyEvent
import com.solvimex.mall.entity.event.PaymentFinishEvent
import com.solvimex.mall.entity.event.RedPacketChoiceEvent
import com.solvimex.mall.entity.event.RefreshShoppingCartEvent
import com.solvimex.mall.entity.event.SelectAddressEvent
import com.solvimex.mall.entity.request.BuildOrderRequest
import com.solvimex.mall.entity.request.CartOrderConfirmRequest
import com.solvimex.mall.entity.response.BuildOrderResponse
import com.solvimex.mall.entity.response.OrderConfirmResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DecimalMath
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Function: 确认订单页面
 */
class OrderConfirmFragment : BaseFragment() {
    /**
     * When true, settlement opens the identity dialog instead of submitting. It is set from caNeed
     * after loading and cleared only by OrderIdentityVerifyEvent.
     */
    private var needVerify = false

    private var adapter: OrderConfirmAdapter? = null

    private var priceBean: ShoppingCartPriceBean? = null

    private var orderConfirm: OrderConfirmBean? = null

    /**
     * Sent with BuildOrderRequest. It stays 0 until the user confirms a BuildOrderErrorEvent
     * dialog, which sets it to 1 for all later submissions.
     */
    private var submitForce: Int = 0
    /**
     * These three amounts are summed into discount each time one of them changes, so each must
     * hold its latest value independently.
     */
    private var redPacketMoney = 0.0
    private var commission = 0.0
    private var cashback = 0.0
    private var discount = 0.0

    private var totalPrice = 0.0

    private var orderSimple: OrderSimpleBean? = null

    private var cartItems = arrayListOf<ShoppingCartBean>()
    /**
     * A comma-joined list of cart ids, built in loadCartOrder. If it is still empty when needed,
     * it falls back to orderConfirm.cartId.
     */
    private var cartIds = ""
    //红包标识（多选）
    private var redPacketIds = ""

    // The bottom bar's price views, found in initView before the goods rows (which hold their own
    // tv_price) are added to the tree.
    private lateinit var priceView: TextView
    private lateinit var discountView: TextView

    override fun initData() {
        setupNavigationBar(requireView().findViewById(ViewIds.navigation_bar))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // attached lives in the companion object, so it is shared by every instance rather than
        // tracking this one alone.
        attached = true
    }

    override fun onDetach() {
        attached = false
        super.onDetach()
    }

    override fun initView() {
       requireView().findViewById<NavigationBar>(ViewIds.navigation_bar).setTitle("确认订单")

        PayEntry.init(
            activity, "YOUR_FENTENIX_APP_ID", CommonUtils.helper.getAndroidId()
        )

        priceView = requireView().findViewById(ViewIds.tv_price)
        discountView = requireView().findViewById(ViewIds.tv_discounts)
        priceView.typeface = ResourceCache.typeface
        discountView.typeface = ResourceCache.typeface

        // Both arguments are cast without checks, so the caller must supply key_goods and
        // key_price. redPacketIds starts from the price bean's preselected ids.
        cartItems = arguments?.getSerializable("key_goods") as ArrayList<ShoppingCartBean>

        priceBean = arguments?.getSerializable("key_price") as ShoppingCartPriceBean
        redPacketIds = priceBean!!.uredIdStr

        adapter = OrderConfirmAdapter(cartItems)

        val manager = FXLinearLayoutManager(activity!!)

        requireView().findViewById<RecyclerView>(ViewIds.recycler_order).apply {
            layoutManager = manager
            adapter = this@OrderConfirmFragment.adapter
        }

        requireView().findViewById<TextView>(ViewIds.tv_settlement).setOnClickListener {
            buildOrder()
        }

        // Runs once the adapter and price views exist, because its success callback writes to
        // both.
        loadCartOrder()
    }

    private fun buildOrder() {
        if (needVerify) {
            IdentifyVerifyDialog().showSafely(context!!)
            return
        }
        // This fallback covers an empty id string at submit time.
        if ("" == cartIds) {
            cartIds = orderConfirm?.cartId ?: ""
        }

        // A missing address stops submission here, before any loading indicator is shown.
        if (null == orderConfirm?.addressInfo) {
            ToastHelper.showToast("请添加收货地址")
            return
        }

        showLoading()
        val mailId = orderConfirm!!.addressInfo.mailId
        val remark = orderConfirm!!.remark
        val payMethodName = orderConfirm!!.payMethod
        val request = BuildOrderRequest(
            cartIds, mailId, redPacketIds, submitForce, commission, cashback, remark, payMethodName)
        RequestManager.request(request, BuildOrderResponse::class.java,
            { bean ->
                hideLoading()
                //刷新购物车列表
                RefreshShoppingCartEvent.post()
                orderSimple = bean.data
                // The cart is refreshed before payment starts, because the server has already
                // created the order. Payment uses the returned oid, cashbackCan and the payment
                // method name.
                activity?.let { ShareConfig.pay(it, bean.data!!.oid, bean.data!!.cashbackCan, payMethodName) }
            },
            {
                hideLoading()
                ToastHelper.showToast(it)
            }
        )
    }

    /**
     * Expects cartItems to be non-empty, since the request also reads goods, spec, quantity and
     * extension data from cartItems[0].
     */
    private fun loadCartOrder() {
        showLoading()
        val builder = StringBuilder()
        for (bean in cartItems) {
            builder.append(bean.cartId)
            builder.append(",")
        }
        cartIds = "$builder"
        // Drops the trailing comma, for example "12,34," becomes "12,34".
        cartIds = cartIds.substring(0, cartIds.length - 1)
        val request = CartOrderConfirmRequest(cartIds, cartItems[0].gid, cartItems[0].gsdid, cartItems[0].buyNum, cartItems[0].extenId)
        RequestManager.request(request, OrderConfirmResponse::class.java,
            { bean ->
                hideLoading()
                orderConfirm = bean.data
                needVerify = orderConfirm!!.caNeed
                redPacketMoney = priceBean!!.redMoney
                // Starts from the price bean's red packet amount, plus any commission or cashback
                // already received through events (initially 0).
                discount = DecimalMath.add3(redPacketMoney, commission, cashback)
                totalPrice = bean.data!!.goodsMoney.toDouble()
                updatePriceView()
                adapter!!.setOrderInfo(bean.data!!)
            },
            {
                hideLoading()
                ToastHelper.showToast(it)
                // If the confirmation fails to load, the toast is shown and the screen is closed.
                handleBackPress()
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updatePriceView() {
        // The discount is capped at the total so the payable amount never goes below zero. For
        // example, with total 50 and discount 60, discount becomes 50, the label reads 优惠￥50.0 and
        // the price reads 0.0.
        if (discount > totalPrice) {
            discount = totalPrice
        }
        discountView.apply {
            if (discount > 0) {
                visibility = View.VISIBLE
                text = "优惠￥$discount"
            } else {
                visibility = View.GONE
            }
        }

        priceView.apply {
            text = ""
            val priceSpan = SpannableString("￥")
            // Only the currency sign gets the 15dp size, where the boolean true means dip units.
            // The number after it keeps the view's own text size.
            priceSpan.setSpan(AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val priceText = SpannableString(DecimalMath.subtract2(totalPrice, discount).toString())
            append(priceSpan)
            append(priceText)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAddressEventEvent(event: AddAddressEvent) {
        val fragment = AddressEditFragment()
        addFragment(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderIdentityVerifyEvent(event: OrderIdentityVerifyEvent) {
        needVerify = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyAddressEvent(event: ModifyAddressEvent) {
        val shippingAddressListFragment = ShippingAddressListFragment.newInstance(true)
        addFragment(shippingAddressListFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAddressSuccessEvent(event: AddAddressSuccessEvent) {
        //刷新订单确认的列表
        orderConfirm?.addressInfo = event.bean
        // orderConfirm must already be loaded, because the null-safe assignment on the line above
        // does not guard this call.
        adapter?.setOrderInfo(orderConfirm!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectAddressEvent(event: SelectAddressEvent) {
        //刷新订单确认的列表
        orderConfirm?.addressInfo = event.bean
        adapter?.setOrderInfo(orderConfirm!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuildOrderErrorEvent(event: BuildOrderErrorEvent) {
        // The server message is shown with a continue prompt. Confirming resubmits with force, and
        // cancelling leaves the screen.
        ConfirmDialog(context!!).setMessageText("${event.msg}是否仍要继续提交？")
            .setPositiveButton("确定") {
                // The order is resubmitted with submitForce 1 instead of the initial 0 once the user
                // confirms the error message.
                submitForce = 1
                buildOrder()
            }
            .setNegativeButton("取消") {
                handleBackPress()
            }
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketChoiceEvent(event: RedPacketChoiceEvent) {
        if (!event.isUsed) {
            // Marking the event as used means only the first subscriber that sees it opens the
            // selector.
            event.isUsed = true
            if ("" == cartIds) {
                cartIds = orderConfirm!!.cartId
            }

            // The selector receives the current cart ids and selected packet ids so it can show
            // the existing choice.
            val fragment = RedPacketSelectFragment.newInstance(cartIds, redPacketIds)
            addFragment(fragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountChangeEvent(event: DiscountChangeEvent) {
        //折扣金额变化
        when (event.discountType) {
            // Type 1 is the red packet amount, and the packet ids are rebuilt from RedPacketStore.
            // Type 2 sets commission and type 3 sets cashback. Any other type changes nothing, but
            // the total below is still recomputed.
            1 -> {
                redPacketMoney = event.discountMoney
                //获取选中的红包ID
                if (!RedPacketStore.getRedPackets().isEmpty()) {
                    val builder = StringBuilder()
                    for (bean in RedPacketStore.getRedPackets()) {
                        builder.append(bean.uredId)
                        builder.append(",")
                    }
                    redPacketIds = "$builder"
                    // Removes the trailing comma the same way cart ids are trimmed. An empty store
                    // gives an empty id string instead.
                    redPacketIds = redPacketIds.substring(0, redPacketIds.length - 1)
                } else {
                    redPacketIds = ""
                }
            }
            2 -> {
                commission = event.discountMoney
            }
            3 -> {
                cashback = event.discountMoney
            }
            else -> {
            }
        }

        // For example, red packet 5 plus commission 2 plus cashback 1 gives a discount of 8,
        // before updatePriceView caps it at the total.
        discount = DecimalMath.add3(redPacketMoney, commission, cashback)
        updatePriceView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFinishEvent(event: PaymentFinishEvent) {
        CommonUtils.helper.runOnUI(200L) {
            // Removes this fragment after a 200 ms delay. State loss is allowed because the commit
            // may run after the activity has saved its state.
            activity?.supportFragmentManager!!.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Set in onAttach and cleared in onDetach, so isAttached reports the last attach or detach
         * seen by any instance.
         */
        private var attached = false

        fun isAttached() = attached
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_confrim
    }

    override fun isEventBusEnabled(): Boolean {
        // Returns true so that the @Subscribe handlers in this class receive events.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
