/*
 * Shows a paged list from a PagingViewModel in a RecyclerView with pull-to-refresh, and puts an
 * empty-state or error placeholder into the content container when there is nothing to show.
 * Subclasses supply the request, the response class and the adapter. initPagedList builds the view
 * model, sets up the RecyclerView and the refresh listener, then subscribes to four LiveData
 * streams. Refresh and network state drive the spinner, network state also picks the placeholder,
 * the paged list feeds the adapter, and hasMoreData switches the footer. Until initPagedList runs,
 * dataSource is null and every call made through it does nothing.
 */
package com.solvimex.mall.base

import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.callback.Refreshable
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.CommonListResponse
import com.solvimex.mall.listing.LoadResult
import com.solvimex.mall.listing.LoadState
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.util.AppUtils
import com.solvimex.mall.view.NavigationBar
import com.solvimex.mall.viewmodel.PagingViewModel
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_recyler_view_base.*

abstract class BaseListFragment<Bean : Any, Request : BasePageListRequest, Response : CommonListResponse<Bean>, Holder : BaseViewHolder<Bean>, Adapter : BasePagedAdapter<Bean, Holder>> :
    BaseFragment(), Refreshable {
    // Set once initPagedList finishes, so later calls cannot build a second view model or adapter.
    private var initialized = false
    private var dataSource: PagingViewModel<Bean, Request, Response>? = null
    // The placeholders are created on first use and kept, so showing one again reuses the same
    // instance.
    private var emptyFragment: EmptyStateFragment? = null
    private var errorFragment: EmptyStateFragment? = null
    // Read only when the view model is built in initPagedList, so a value that changes later has
    // no effect.
    protected open val pageSize: Int get() = 20
    private var adapter: Adapter? = null
    protected open fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.create(R.mipmap.ic_error_empty_order, "暂无数据")
    }

    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        // context!! throws if the fragment is not attached; this runs inside initPagedList through
        // setupRecyclerView.
        return FXLinearLayoutManager(context!!)
    }

    protected open fun onNavigationBarReady(navigationBar: NavigationBar?) {

    }

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        rooter?.setBackgroundColor(getBackgroundColor())
        onNavigationBarReady(navigation_bar)
        getTopView()?.let {
            fl_content_top?.addView(it)
        }
        getBottomView()?.let {
            fl_content_bottom?.addView(it)
        }
        // With the default of true, the list is built here. An override that returns false leaves
        // dataSource null until initPagedList is called elsewhere.
        if (isLazyLoad()) {
            initPagedList()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyler_view_base
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Stops a spinner that is running when the fragment is hidden. Becoming visible again does
        // not restart it; only a new running state does.
        if (!isVisibleToUser) {
            swipe_refresh?.isRefreshing = false
        }
    }

    override fun onDetach() {
        super.onDetach()
        swipe_refresh?.isRefreshing = false
    }

    @Synchronized
    protected fun initPagedList(): Boolean {
        if (initialized) return false
        dataSource = PagingViewModel(
            createRequest(), getResponseClass(), pageSize
        )
        // The adapter must exist before the observers attach, because the paged-list observer
        // skips submitList while the adapter is null.
        setupRecyclerView()

        setupSwipeRefresh()
        observeDataSource()

        initialized = true
        return true
    }


    protected open fun onDataLoaded(list: List<Bean>) {

    }

    // Each observer is kept in a field, so observeDataSource can remove the same instance and
    // attach it again.
    private var stateObserver: Observer<LoadState>? = null
    private var loadingObserver: Observer<LoadState>? = null
    private var pagedListObserver: Observer<PagedList<Bean>>? = null
    private var footerObserver: Observer<Boolean>? = null

    private fun observeDataSource() {
        dataSource?.refreshState?.apply {
            // LiveData counts an observer as active only while its owner is at least started. A
            // stream whose observer is stopped or missing is therefore removed and observed again,
            // and the new registration receives the current value once it becomes active.
            if (!hasActiveObservers()) {
                if (stateObserver == null) {
                    stateObserver = Observer {
                        handleLoadingState2(it)
                    }
                } else {
                    dataSource?.refreshState?.removeObserver(stateObserver!!)
                }
                dataSource?.refreshState?.observe(this@BaseListFragment, stateObserver!!)
            }
        }

        dataSource?.networkState?.apply {
            if (!hasActiveObservers()) {
                if (loadingObserver == null) {
                    loadingObserver = Observer {
                        handleState(it)

                    }
                } else {
                    dataSource?.networkState?.removeObserver(loadingObserver!!)
                }
                dataSource?.networkState?.observe(this@BaseListFragment, loadingObserver!!)
            }
        }


        dataSource?.pagedList?.apply {
            if (!hasActiveObservers()) {
                if (pagedListObserver == null) {
                    pagedListObserver = Observer<PagedList<Bean>> {
                        adapter?.submitList(it)
                        onDataLoaded(it)
                    }
                } else {
                    dataSource?.pagedList?.removeObserver(pagedListObserver!!)
                }
                dataSource?.pagedList?.observe(this@BaseListFragment, pagedListObserver!!)
            }
        }

        dataSource?.hasMoreData?.apply {
            if (!hasActiveObservers()) {
                if (footerObserver == null) {
                    footerObserver = Observer<Boolean> {
                        // The whole list is rebound only when the flag actually changes, so
                        // repeated equal values cost nothing.
                        if (adapter?.footerDisabled != it) {
                            adapter?.footerDisabled = it
                            adapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    dataSource?.hasMoreData?.removeObserver(footerObserver!!)
                }
                dataSource?.hasMoreData?.observe(this@BaseListFragment, footerObserver!!)
            }
        }

    }

    // The three abstract methods are called once, from initPagedList, when the view model and
    // adapter are built.
    abstract fun createRequest(): Request
    abstract fun getResponseClass(): Class<Response>
    abstract fun createAdapter(): Adapter


    private fun setupRecyclerView() {
        adapter = createAdapter()

        recycler_view.isFocusableInTouchMode = false
        recycler_view.layoutManager = createLayoutManager()
        recycler_view.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipe_refresh.setColorSchemeResources(R.color.color_right_title)
        swipe_refresh.setOnRefreshListener {
            onRefresh()
        }
    }

    // Open hook for the swipe gesture; an override that does not call refresh stops the reload.
    protected open fun onRefresh() {
        refresh()
    }

    // Re-attaches any observers that are not active before reloading, so results of the reload
    // are delivered. The list is loaded again from its first page.
    override fun refresh() {
        observeDataSource()
        dataSource?.refresh()
    }

    protected open fun isLazyLoad(): Boolean {
        return true
    }

    protected open fun handleLoadingState2(state: LoadState) {
        // Only a state equal to LoadState.running() keeps the spinner on. The refresh stream only
        // drives the spinner and never changes the placeholders.
        val isLoading = state == LoadState.running()
        swipe_refresh.isRefreshing = isLoading
        if (!isLoading) hideLoading()
    }

    protected open fun handleState(state: LoadState) {
        val isLoading = state == LoadState.running()
        swipe_refresh.isRefreshing = isLoading
        if (!isLoading) hideLoading()

        // On success, a first delayed check hides the placeholder if the adapter has items.
        // INVISIBLE keeps its space in the layout. If the adapter is still empty, a second check
        // runs 500 later, about 600 after the first check was scheduled, and only then is the
        // empty state shown. Statuses other than SUCCESS and FAILED leave the placeholder as it
        // is.
        when (state.status) {
            LoadResult.SUCCESS -> {
                AppUtils.runOnUI(100) {
                    if (recycler_view?.adapter?.itemCount != null && recycler_view?.adapter?.itemCount!!.toInt() > 0) {
                        if (fl_content.visibility == View.VISIBLE) {
                            fl_content.visibility = View.INVISIBLE
                        }
                    } else {
                        // Check again after a longer delay before showing the empty state
                        AppUtils.runOnUI(500) {
                            if (recycler_view?.adapter?.itemCount != null && recycler_view?.adapter?.itemCount!!.toInt() > 0) {
                                if (fl_content.visibility == View.VISIBLE) {
                                    fl_content.visibility = View.INVISIBLE
                                }
                            } else {
                                addEmptyFragment()
                            }

                        }
                    }
                }
            }
            LoadResult.FAILED -> addErrorFragment()
            else -> {

            }
        }
    }

    private fun addErrorFragment() {
        if (errorFragment == null) {
            // Tapping the error placeholder shows the loading indicator and reloads from the first
            // page.
            errorFragment =
                EmptyStateFragment.create(R.mipmap.ic_error_network, "请求超时，点击页面刷新")
                    .apply {
                        action = {
                            showLoading()
                            refresh()
                        }
                    }
        }
        // Both placeholders replace the same container, so whichever was added last is the one
        // shown. Skipping the replacement when the fragment is already added avoids a duplicate
        // transaction, but the container is made visible again either way.
        if (!errorFragment!!.isAdded) {
            replaceFragment(errorFragment!!, R.id.fl_content)
        }
        fl_content?.visibility = View.VISIBLE
    }

    private fun addEmptyFragment() {
        if (emptyFragment == null) {
            emptyFragment = createEmptyFragment()
        }
        if (!emptyFragment!!.isAdded) {
            replaceFragment(emptyFragment!!, R.id.fl_content)
        }
        fl_content?.visibility = View.VISIBLE
    }

    // Applied to the root view in initView before the top and bottom views are added.
    protected open fun getBackgroundColor(): Int {
        return ResourceCache.getColor(R.color.text_color_white)
    }

    // Views returned here are added to the top and bottom containers once, in initView; null adds
    // nothing.
    protected open fun getTopView(): View? = null
    protected open fun getBottomView(): View? = null
}
