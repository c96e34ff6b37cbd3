/*
 * Runs a keyword search over a paged list and switches between the results and a recommend panel
 * of past keywords. initView puts a SearchRecommendFragment in fl_content and wires the keyboard's
 * search action to performSearch. Tapping a tag in that panel posts a HotKeySearchEvent, and
 * onHotKeySearchEvent turns it back into a search. One SearchRequest is reused for every page and
 * query, so performSearch changes it in place, and each new search is recorded in the history for
 * this type.
 */
package com.solvimex.mall.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ad.SearchHistory
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.entity.event.HotKeySearchEvent
import com.solvimex.mall.entity.request.SearchRequest
import com.solvimex.mall.entity.response.CommonListResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.view.NavigationBar
import kotlinx.android.synthetic.main.fragment_search.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//搜索结果页
abstract class SearchFragment<Bean : Any, Response: CommonListResponse<Bean>, Holder: BaseViewHolder<Bean>, Adapter: BasePagedAdapter<Bean, Holder>>
    (private val type: String)
        : BaseListFragment<Bean, SearchRequest, Response, Holder, Adapter>(), Validatable {

    /**
     * Fetched with the same type string that SearchRecommendFragment passes to
     * SearchHistory.getOrCreate, which ties the recorded keywords to the panel's tags.
     */
    private val searchTracker = SearchHistory.getOrCreate(type)

    /**
     * Starts with an empty keyword; createRequest always returns this same object, so changing
     * searchStr changes what the next fetch asks for.
     */
    private val searchRequest = SearchRequest("", type)

    private var recommendFragment: SearchRecommendFragment? = null

    //BaseListFragment
    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create()
    }

    //BaseListFragment
    override fun createRequest(): SearchRequest = searchRequest

    override val pageSize: Int get() = 5

    override fun isLazyLoad(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun onNavigationBarReady(bar: NavigationBar?) {
    }

    override fun initView() {
        super.initView()
        recommendFragment = SearchRecommendFragment.newInstance(type)
        replaceFragment(recommendFragment!!, R.id.fl_content)
        val editText = et_search
        editText.requestFocus()
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        CommonUtils.helper.showInputMethod(activity!!, editText)
        editText.setImeActionLabel(ResourceCache.getString(R.string.text_search), EditorInfo.IME_ACTION_SEARCH)
        // Fires on the IME search action or on an Enter key release; any other action, or an Enter
        // event that is not ACTION_UP, returns false so the editor handles it.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)) {
                performSearch()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun performSearch() {
        val rawStr = et_search.text?.trim()?.toString()
        // Skips blank input and repeats. For example, typing "  shoes " while "shoes" is already
        // the query trims to the same string, so nothing reloads and no duplicate history entry is
        // added here.
        if (!rawStr.isNullOrEmpty() && searchRequest.searchStr != rawStr) {
            searchRequest.searchStr = rawStr
            // When initPagedList() returns false, refresh() runs, so the new searchStr is fetched
            // either way.
            if (!initPagedList()) {
                refresh()
            }
            recycler_view.scrollToPosition(0)
            CommonUtils.helper.hideInputMethod(activity)
            searchTracker.addRecord(rawStr)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHotKeySearchEvent(event: HotKeySearchEvent) {
        // Putting the keyword in the box first lets performSearch read it exactly as it reads
        // typed input.
        et_search.setText(event.hotKey, TextView.BufferType.NORMAL)
        performSearch()
    }

    // Brings the recommend panel back; returns true when it was handled here
    override fun isEnabled(): Boolean {
        // Returns false when there is no panel, or when it is already added and visible, leaving
        // the event to the caller.
        recommendFragment?.let {
            if (!it.isAdded) {
                replaceFragment(it, R.id.fl_content)
                it.refresh()
                return true
            }
            if (it.isAdded) {
                val container = fl_content
                if (container.visibility != View.VISIBLE) {
                    container.visibility = View.VISIBLE
                    // Words searched while it was hidden join its tags.
                    it.refresh()
                    return true
                }
            }
        }
        return false
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        SearchHistory.reset()
    }
}
