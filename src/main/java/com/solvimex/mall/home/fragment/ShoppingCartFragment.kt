/*
 * Shows the shopping cart as a paged list with a bottom bar for select-all, the total price and
 * checkout. Taps, long presses and select toggles come through the adapter built in buildAdapter.
 * Each change to the selection rebuilds selectedList and sends the joined cart ids to payCart,
 * whose price reply is kept in priceBean and drawn by showPrice. Deletes and quantity changes also
 * send the selection's ids, so the returned price covers it. Bus events reload the list, and
 * onRefresh also clears all selection state.
 */
package com.solvimex.mall.home.fragment

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.adapter.ShoppingCartAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.OnItemChildClickListener
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.callback.OnTabSelectListener
import com.solvimex.mall.collect.GoodsDetailFragment
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.bean.ShoppingCartPriceBean
import com.solvimex.mall.entity.event.ClearInvalidEvent
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.event.LogoutEvent
import com.solvimex.mall.entity.event.RefreshShoppingCartEvent
import com.solvimex.mall.entity.event.ShoppingCartItemNumChangeEvent
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.ShoppingCartDeleteRequest
import com.solvimex.mall.entity.request.ShoppingCartPayRequest
import com.solvimex.mall.entity.request.ShoppingCartRequest
import com.solvimex.mall.entity.request.UpdateShoppingCartRequest
import com.solvimex.mall.entity.response.ShoppingCartResponse
import com.solvimex.mall.entity.response.UpdateShoppingCartResponse
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.ui.order.CheckoutFragmentFactory
import com.solvimex.mall.util.DisplayUtils
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import kotlinx.android.synthetic.main.layout_shopping_cart_bottom.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShoppingCartFragment : BaseListFragment<ShoppingCartBean, BasePageListRequest, ShoppingCartResponse, BaseViewHolder<ShoppingCartBean>, ShoppingCartAdapter>() {

    /**
     * Last price the server returned for the selection; checkout opens only while it is non-null.
     */
    private var priceBean: ShoppingCartPriceBean? = null
    /**
     * Drives the select-all icon; flipped by the select-all button and recomputed after each
     * single toggle.
     */
    private var selectAll = false
    /**
     * Assigned in buildAdapter, which createAdapter calls; reading it before that throws, being
     * lateinit.
     */
    private lateinit var adapter: ShoppingCartAdapter
    /**
     * Rows currently selected; their joined cart ids go with every price, update and delete
     * request.
     */
    private val selectedList = ArrayList<ShoppingCartBean>()
    /**
     * Row changed by the last single toggle, so a failed payCart can unselect just that row; null
     * after select-all or an unselect.
     */
    private var selectedBean: ShoppingCartBean? = null
    /**
     * Adapter position of selectedBean, used to redraw that row when payCart fails; it is not
     * reset when selectedBean is cleared.
     */
    private var selectedPosition: Int? = null

    override fun createRequest(): BasePageListRequest = buildRequest()

    override fun createAdapter(): ShoppingCartAdapter = buildAdapter()


    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitle("购物车")
        // The back icon shows unless the arguments hold KEY_FROM_OUT as true; missing arguments or
        // a missing key also show it.
        if (arguments?.getBoolean(KEY_FROM_OUT) != true){
            bar?.setBackIconVisible(true)
        }
    }

    override fun getBackgroundColor(): Int {
        return ResourceCache.getColor(R.color.text_color_white)
    }

    override fun getBottomView(): View {
        return View.inflate(context, R.layout.layout_shopping_cart_bottom, null)
    }

    override fun createEmptyFragment(): EmptyStateFragment =
        EmptyStateFragment.newInstance(R.mipmap.ic_error_empty_shopping_cart,"购物车是空的")

    fun buildRequest(): ShoppingCartRequest =
        ShoppingCartRequest()

    override val pageSize: Int
        get() = 10


    override fun getResponseClass(): Class<ShoppingCartResponse> {
        return ShoppingCartResponse::class.java
    }

    /**
     * Besides the reload done by super, drops the selection and resets the price display so no
     * stale total remains.
     */
    override fun onRefresh() {
        super.onRefresh()
        selectAll = false
        selectedList.clear()
        updateSelectAllIcon()
        showPrice(null)
    }

    override fun initView() {
        super.initView()
        tv_price.setTypeface(ResourceCache.getAppTypeface())
        tv_discounts.setTypeface(ResourceCache.getAppTypeface())

        // Starts the price field at zero with the currency sign drawn at 15dp; the true flag makes
        // AbsoluteSizeSpan read the size as dip.
        val span = SpannableString("￥0")
        span.setSpan(AbsoluteSizeSpan(15, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_price.append(span)

        // Marks every row that is not line state 0 and has stock, then either prices all such rows
        // or clears the selection.
        tv_select_all.setOnClickListener {
            selectAll = !selectAll
            updateSelectAllIcon()
            val currentList = adapter.currentList!!
            for (bean in currentList) {
                if (bean.lineState != 0 && bean.stockNum > 0) {
                    bean.isSelected = selectAll
                }
            }
            adapter.notifyDataSetChanged()
            if (selectAll) {
                // Rows selected one by one before are in the list already.
                selectedList.clear()
                for (bean in adapter.currentList!!) {
                    if (bean.lineState != 0 && bean.stockNum > 0) {
                        selectedList.add(bean)
                    }
                }
                // With selectedBean cleared, a failed payCart takes the branch that unselects
                // every row rather than one.
                selectedBean = null
                val cartIds = joinCartIds(selectedList)
                if (!TextUtils.isEmpty(cartIds)) {
                    payCart(cartIds)
                } else {
                    selectAll = false
                    updateSelectAllIcon()
                    showPrice(null)
                }
            } else {
                selectedList.clear()
                showPrice(null)
            }
        }
        tv_settlement.setOnClickListener {
            if (selectedList.isEmpty()) {
                ToastHelper.showToast("您还没有选择商品哦~")
                return@setOnClickListener
            }

            // If payCart has not returned yet or failed, priceBean is still null and the tap does
            // nothing.
            priceBean?.let { addFragmentToMain(CheckoutFragmentFactory().newInstance(selectedList, it)) }
        }
    }

    private fun updateSelectAllIcon() {
        // The synthetic view lookup gives null when the fragment has no view, so this returns
        // early.
        tv_select_all ?: return
        val drawable =
            ResourceCache.getDrawable(
                if (selectAll)
                    R.mipmap.ic_selected
                else R.mipmap.ic_unselected
            )
        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tv_select_all.compoundDrawablePadding = DisplayUtils.dpToPx(8)
    }

    /**
     * Joins cart ids with commas, e.g. ids 3, 7 and 9 give "3,7,9"; an empty list yields no ids,
     * which callers check with TextUtils.isEmpty.
     */
    private fun joinCartIds(list: List<ShoppingCartBean>): String {
        var cartIds = ""
        if (!list.isEmpty()) {
            val tempIds = StringBuilder()
            for (bean in list) {
                tempIds.append(bean.cartId).append(",")
            }
            // drop the trailing comma
            cartIds = tempIds.toString().substring(0, tempIds.length - 1)
        }
        return cartIds
    }


    /**
     * Wires three callbacks: a tap opens goods detail by gid, a long press asks to delete the row,
     * and a select toggle updates the selection and reprices.
     */
    fun buildAdapter(): ShoppingCartAdapter {
        adapter = ShoppingCartAdapter()
        adapter.clickListener = object : OnItemClickListener<ShoppingCartBean> {
            override fun onItemClick(item: ShoppingCartBean, position: Int) {
                addFragmentToMain(GoodsDetailFragment.newInstance(item.gid))
            }

        }
        adapter.setLongClickListener(object : OnItemChildClickListener<ShoppingCartBean> {
            override fun onItemChildClick(item: ShoppingCartBean, position: Int) {
                ConfirmDialog(context!!)
                    .setTitleText("确定删除所选商品吗？")
                    .setPositiveButton("确定") {
                        // A selected row leaves the selection first, so the ids sent with the
                        // delete, and the price returned, no longer include it.
                        if (item.isSelected) {
                            selectedList.remove(item)
                        }
                        deleteCartItem(item.cartId, joinCartIds(selectedList))
                    }
                    .setNegativeButton("取消")
                    .show()
            }
        })

        adapter.setSelectListener(object : OnTabSelectListener<ShoppingCartBean> {

            override fun onSelected(item: ShoppingCartBean, selected: Boolean, position: Int) {
                // only valid items that are in stock can be selected
                if (item.lineState == 1 && item.stockNum > 0) {
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedBean = item
                        selectedPosition = position
                    } else {
                        selectedBean = null
                    }

                    // The selection is rebuilt from the rows' flags, so it stays in list order.
                    selectedList.clear()
                    val currentList = adapter.currentList!!
                    for (bean in currentList) {
                        if (bean.isSelected) {
                            selectedList.add(bean)
                        }
                    }
                    // Counts every row, invalid and out-of-stock ones included; e.g. 3 selected of
                    // 4 rows where one is invalid leaves select-all off.
                    selectAll = selectedList.size == adapter.currentList!!.size
                    updateSelectAllIcon()
                    val cartIds = joinCartIds(selectedList)
                    if (!TextUtils.isEmpty(cartIds)) {
                        payCart(cartIds)
                    } else showPrice(null)
                }
            }
        })
        return adapter
    }

    /**
     * Deletes cartId, one id or several comma-joined, and sends the remaining selection's ids so
     * the reply carries the new price; on success the list reloads and the adapter receives the
     * kept selection.
     */
    private fun deleteCartItem(cartId: String, cartIds: String) {
        PrefixUrlStore.request(ShoppingCartDeleteRequest(cartId, cartIds) , UpdateShoppingCartResponse::class.java,
            onSuccess = {
                hideLoading()
                refresh()
                if (it.data != null) {
                    priceBean = it.data
                    showPrice(it.data)
                }
                adapter.updateSelectedIds(selectedList)
            },
            onError = {
                hideLoading()
                ToastHelper.showToast(it)
            })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshShoppingCartEvent(event: RefreshShoppingCartEvent) {
        // Goes through onRefresh, so the selection and price are reset as well as the list
        // reloaded.
        onRefresh()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShoppingCartItemNumChangeEvent(event: ShoppingCartItemNumChangeEvent) {

        var bean = event.bean
        // Sends the row's new quantity with the selected ids so the reply reprices the selection.
        updateCartItem(bean.cartId, bean.buyNum, joinCartIds(selectedList))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearInvalidEvent(event: ClearInvalidEvent) {
        // items with line state 0 are the invalid ones
        val toHashSet = mutableListOf<ShoppingCartBean>()
        // The joined ids of every invalid row go in as cartId, with the current selection.
        val toList = adapter.currentList!!.filter { it.lineState == 0 }.toMutableList()
        toHashSet.addAll(toList)
        // With no invalid row the first argument is empty, and the request is still sent.
        deleteCartItem(joinCartIds(toHashSet), joinCartIds(selectedList))
    }


    /**
     * Unlike deleteCartItem, this does not reload the list; only the price changes, and only when
     * the reply has data.
     */
    private fun updateCartItem(cartId: String, buyNum: Int, cartIds: String) {
        showLoading()
        PrefixUrlStore.request(
            UpdateShoppingCartRequest(cartId, buyNum, cartIds),
            UpdateShoppingCartResponse::class.java,
            onSuccess = {
                hideLoading()
                if (it.data != null) {
                    priceBean = it.data
                    showPrice(it.data)
                }
            },
            onError = {
                hideLoading()
                ToastHelper.showToast(it)
            })
    }

    /**
     * Asks the server to price the comma-joined cart ids; success stores and shows the price, an
     * error rolls the selection back.
     */
    private fun payCart(cartIds: String) {
        showLoading()
        PrefixUrlStore.request(
            ShoppingCartPayRequest(cartIds),
            UpdateShoppingCartResponse::class.java,
            onSuccess = {
                hideLoading()
                priceBean = it.data!!
                showPrice(it.data)
            },
            onError = {
                hideLoading()
                ToastHelper.showToast(it)
                // undo the selection that could not be priced
                selectedBean?.isSelected = false
                if (selectedBean != null) {
                    // A single toggle failed: only that row is unselected and redrawn, and
                    // select-all is turned off if it was set.
                    selectedList.remove(selectedBean!!)
                    adapter.notifyItemChanged(selectedPosition!!)
                    selectedBean = null
                    if (selectAll) {
                        selectAll = false
                        updateSelectAllIcon()
                    }
                } else {
                    // Reached after a failed select-all, or when no single row is tracked: every
                    // selectable row is unselected, the list emptied and the price zeroed.
                    if (selectAll || selectedList.isNotEmpty()) {
                        selectAll = false
                        showPrice(null)
                        val currentList = adapter.currentList!!
                        for (bean in currentList) {
                            if (bean.lineState != 0 && bean.stockNum > 0) {
                                bean.isSelected = false
                            }
                        }
                        updateSelectAllIcon()
                        selectedList.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        )
    }

    /**
     * Null shows a plain 0 and hides postage and discount; a price draws the 15dp currency sign
     * and goodsMoney, with the discount line only when redMoney is above zero, e.g. 5 shows it and
     * 0 hides it.
     */
    private fun showPrice(bean: ShoppingCartPriceBean?) {
        tv_price ?: return
        if (bean != null) {
            tv_postage.visibility = View.VISIBLE
            // Cleared first because the sign and amount are appended, not set.
            tv_price.text = ""

            val span = SpannableString("￥")
            span.setSpan(AbsoluteSizeSpan(15, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_price.append(span)
            tv_price.append(bean.goodsMoney)
            if (bean.redMoney > 0) {
                tv_discounts.visibility = View.VISIBLE
                tv_discounts.text = "优惠￥" + bean.redMoney
            } else {
                tv_discounts.visibility = View.GONE
            }

        } else {
            tv_postage.visibility = View.GONE
            tv_price.text = "0"
            tv_discounts.visibility = View.GONE
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * Argument key; when true the navigation bar shows no back icon.
         */
        const val KEY_FROM_OUT = "key_from_out"
    }

}
