/*
 * Shows the collected goods as a paged list where the user can select items and delete them. The
 * fragment holds the selection state: allSelected, selectedGoods and adapter. CollectItemListener,
 * SelectAllClickListener and DeleteClickListener change that state directly, then call
 * refreshSelectAll so the select-all button matches it. A successful delete calls onRefresh, which
 * reloads the list and empties the selection. A LogoutEvent closes the screen through
 * handleBackPress.
 */
package com.solvimex.mall.collect

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.CollectGoodsAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.event.LogoutEvent
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.CollectListRequest
import com.solvimex.mall.entity.response.GoodsListResponse
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.util.DisplayUtils
import com.solvimex.mall.view.NavigationBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectFragment : BaseListFragment<GoodsBean, BasePageListRequest, GoodsListResponse, BaseViewHolder<GoodsBean>, BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>>() {

    /** 是否全选 */
    var allSelected = false

    /** 选中的列表 */
    val selectedGoods = ArrayList<GoodsBean>()

    /**
     * Set in createAdapter. The listeners read it, so they must not fire before that runs.
     */
    lateinit var adapter: CollectGoodsAdapter

    override fun createRequest(): CollectListRequest {
        return CollectListRequest()
    }

    override fun getResponseClass(): Class<GoodsListResponse> {
        return GoodsListResponse::class.java
    }

    override fun createAdapter(): CollectGoodsAdapter {
        adapter = CollectGoodsAdapter(CollectItemListener(this@CollectFragment))
        return adapter
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitleRes(R.string.my_collect)
    }

    override fun getBackgroundColor(): Int {
        return ResourceCache.ResourceUtils.getColor(R.color.text_color_white)
    }

    override fun getBottomView(): View? {
        return View.inflate(context, R.layout.layout_collect_bottom, null)
    }

    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(R.mipmap.ic_error_empty_collet, ResourceCache.getString(R.string.tip_empty_collect))
    }

    /**
     * Each page request asks for ten goods.
     */
    override val pageSize: Int
        get() = 10

    /**
     * onLogoutEvent below only gets LogoutEvent if the fragment is registered with the event bus,
     * and this flag asks the base class for that.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()

        // The content frame and the swipe-refresh layout each get a 10dp top gap. The changed
        // params are assigned back so that the layout applies them.
        val rv = requireView().findViewById<FrameLayout>(ViewIds.fl_content)
        val lp1 = rv.layoutParams as ViewGroup.MarginLayoutParams
        lp1.topMargin = DisplayUtils.dp(10)
        rv.layoutParams = lp1

        val srl = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)
        val lp = srl.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = DisplayUtils.dp(10)
        srl.layoutParams = lp

        // Both bottom-bar listeners receive this fragment as owner and work on its selection
        // fields and adapter.
        requireView().findViewById<TextView>(ViewIds.tv_select_all).setOnClickListener(SelectAllClickListener(this))
        requireView().findViewById<TextView>(ViewIds.tv_delete).setOnClickListener(DeleteClickListener(this))
    }

    private fun updateSelectAllButton() {
        // view is null once the view is destroyed, and then this does nothing. The selected state
        // gives the button its checked look.
        view?.findViewById<TextView>(ViewIds.tv_select_all)?.isSelected = allSelected
    }

    /**
     * The listeners call this because updateSelectAllButton is private.
     */
    fun refreshSelectAll() {
        updateSelectAllButton()
    }

    fun showDeleteLoading() {
        // 显示加载中对话框
        showLoading()
    }

    fun hideDeleteLoading() {
        // 取消加载中
        hideLoading()
    }

    /**
     * The selection is cleared after the base reload, and DeleteClickListener relies on this to
     * drop goods it has just removed.
     */
    public override fun onRefresh() {
        super.onRefresh()

        allSelected = false
        selectedGoods.clear()

        updateSelectAllButton()
    }

    /**
     * Delivered on the main thread, so the screen can be closed from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        handleBackPress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
