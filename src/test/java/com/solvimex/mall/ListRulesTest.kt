/*
 * Tests the list base classes apart from their screens: a paging goods fragment with header rows,
 * PagingViewModel retries, and the cart and favourites adapters, fed with beans fetched by ask.
 * The top-level helpers are used in a set order: pagedOf builds a fully loaded PagedList, showList
 * attaches a RecyclerView to the activity's content, settle runs the main looper, and icon reads
 * which resource a row's select image came from. The adapter tests submit a list and settle before
 * touching rows, because view holders exist only after layout. The retry test makes loads fail by
 * pointing the http.proxyPort property at a port where nothing listens, then restores it.
 */
package com.solvimex.mall

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.loginByRequests
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.adapter.CollectGoodsAdapter
import com.solvimex.mall.adapter.HomeAdapter
import com.solvimex.mall.adapter.ShoppingCartAdapter
import com.solvimex.mall.callback.OnTabSelectListener
import com.solvimex.mall.collect.GoodsListFragment
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.request.BannerRequest
import com.solvimex.mall.entity.request.CollectAddRequest
import com.solvimex.mall.entity.request.CollectListRequest
import com.solvimex.mall.entity.request.GoodsListRequest
import com.solvimex.mall.entity.request.ShoppingCartAddRequest
import com.solvimex.mall.entity.request.ShoppingCartRequest
import com.solvimex.mall.entity.response.BannerResponse
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.GoodsListResponse
import com.solvimex.mall.entity.response.ShoppingCartAddResponse
import com.solvimex.mall.entity.response.ShoppingCartResponse
import com.solvimex.mall.listing.LoadResult
import com.solvimex.mall.viewmodel.PagingViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration

/**
 * Advances the Robolectric main looper clock by ms, 500 by default, and runs every task that falls
 * due.
 */
private fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** [items] as one loaded PagedList, as a list screen's paging hands them to its adapter. */
private fun <T : Any> pagedOf(items: List<T>): PagedList<T> = PagedList.Builder(object : PositionalDataSource<T>() {
    // The initial load hands over every item at position 0 with a total of items.size. The data
    // source runs on inline executors, so the list is complete when build returns.
    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) = callback.onResult(items, 0, items.size)
    // Nothing lies past the given items, so later ranges are empty.
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) = callback.onResult(emptyList())
}, 20).setNotifyExecutor { it.run() }.setFetchExecutor { it.run() }.build()

/** A list in the activity, as the list screens hold theirs. */
private fun MainActivity.showList(adapter: RecyclerView.Adapter<*>) = RecyclerView(this).also {
    // A vertical list that fills the activity's content view.
    it.layoutManager = LinearLayoutManager(this)
    it.adapter = adapter
    findViewById<ViewGroup>(android.R.id.content).addView(it)
}

/**
 * The resource id the row's select image was created from; the !! fails if that row is not laid
 * out.
 */
private fun RecyclerView.icon(position: Int) =
    shadowOf((findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.iv_select)).drawable).createdFromResId

/** The base-class rules the list jobs rest on, with beans from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    /** The app's goods list with the home header rows, at two goods a page. */
    class TwoAPage : GoodsListFragment() {
        /**
         * Kept in a field so the test can observe and query the same adapter the fragment uses.
         */
        val adapter = HomeAdapter(withHeader = true)
        override val pageSize: Int get() = 2
        override fun createRequest() = GoodsListRequest("")
        override fun createAdapter() = adapter
    }

    @Test
    fun pagedRowsSitBetweenTheHeaderRowsAndTheFooter() {
        val app = startApp()
        val list = TwoAPage()
        // Collects every non-empty insert range as a start and count pair.
        val inserts = mutableListOf<Pair<Int, Int>>()
        list.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { if (itemCount > 0) inserts += positionStart to itemCount }
        })
        app.showFragment(list)
        // One menus header row plus a first load of three pages of two goods gives 7 items.
        waitUntil { list.adapter.itemCount == 7 }   // the menus row, then a first load of three pages
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rv.scrollToPosition(6)
        // Scrolling to the last goods loads the next page: the seventh goods plus the footer gives
        // 9.
        waitUntil { list.adapter.itemCount == 9 }   // the 7th goods, then the footer
        rv.scrollToPosition(8)
        settle()
        // Only the goods ranges show up as inserts, at 1 for six rows and at 7 for one row.
        assertEquals(listOf(1 to 6, 7 to 1), inserts)
        // Position 0 is the menus header, 7 is a goods row (type 1) and 8 is the footer (type 0).
        assertEquals(listOf(HomeAdapter.TYPE_HEADER_MENUS, 1, 0), listOf(0, 7, 8).map(list.adapter::getItemViewType))
        assertEquals("蓝牙耳机", list.adapter.getItem(7)?.title)
        // The footer says there is no more once the last page has come in.
        assertEquals(listOf("没有更多了"), shownTexts(rv.findViewHolderForAdapterPosition(8)!!.itemView))

        list.adapter.setBanners(ask(BannerRequest(BannerRequest.PAGE_HOME), BannerResponse::class.java).data)
        assertEquals(0 to 1, inserts.last())   // a header row is not shifted by the header count
        // The banner row pushes the first goods from position 1 to 2, and getItem counts the
        // header rows.
        assertEquals("纯棉四件套", list.adapter.getItem(2)?.title)
    }

    @Test
    fun retryAfterAFailedFirstOrNextPageLoadsTheListAgain() {
        startApp()
        // Saved so every failed phase can put the working port back.
        val standIn = System.getProperty("http.proxyPort")
        // Binds a free port and closes it at once, so connections to it fail.
        val closed = ServerSocket(0).use { it.localPort }.toString()
        val model = PagingViewModel<GoodsBean, GoodsListRequest, GoodsListResponse>(GoodsListRequest(""), GoodsListResponse::class.java, 2)
        var rows: PagedList<GoodsBean>? = null
        // An active observer keeps networkState updating, so the waits below can see FAILED.
        model.networkState.observeForever { }
        // Makes load fail, restores the port in finally, and only then retries, so the retry
        // reaches the server.
        fun failThenRetry(load: () -> Unit) {
            System.setProperty("http.proxyPort", closed)
            try {
                load()
                waitUntil { model.networkState.value?.status == LoadResult.FAILED }
            } finally {
                System.setProperty("http.proxyPort", standIn)
            }
            model.retry()
        }
        // The first observer starts the initial load while the port is closed.
        failThenRetry { model.pagedList.observeForever { rows = it } }   // the first load fails
        // The retried initial load brings three pages of two, that is 6 rows.
        waitUntil { rows?.size == 6 }
        val first = rows!!
        // Loading around the last row asks for the next page, which fails.
        failThenRetry { first.loadAround(5) }   // then the next page fails
        // The retry builds a new PagedList holding the first 6 rows again.
        waitUntil { rows !== first && rows?.size == 6 }
        rows!!.loadAround(5)
        // The next page then adds the seventh goods.
        waitUntil { rows?.size == 7 }
    }

    @Test
    fun cartRowsReportTheirOwnBeanAndKeepTheSelectionAcrossReloads() {
        val app = startApp()
        loginByRequests("13900300201")
        ask(ShoppingCartAddRequest("102", 1), ShoppingCartAddResponse::class.java)
        ask(ShoppingCartAddRequest("302", 1), ShoppingCartAddResponse::class.java)
        fun rows() = ask(ShoppingCartRequest(), ShoppingCartResponse::class.java).data!!
        // A goods taken off the shelf comes back with lineState 0 (the stand-in's goods never leave it).
        val offShelf = rows()[0].copy(cartId = "x1", title = "下架商品", lineState = 0)
        val adapter = ShoppingCartAdapter()
        val tapped = mutableListOf<String>()
        adapter.setSelectListener(object : OnTabSelectListener<ShoppingCartBean> {
            override fun onSelected(item: ShoppingCartBean, selected: Boolean, position: Int) {
                tapped += item.title
                // The adapter only reports the tap; here the listener flips the bean's flag.
                item.isSelected = !item.isSelected   // the cart screen's part
            }
        })
        val rv = app.showList(adapter)
        adapter.submitList(pagedOf(rows() + offShelf))
        settle()
        // The two valid rows, then a title row (type 2), then the invalid row: 3 beans make 4
        // items.
        assertEquals(listOf(1, 1, 2, 1), (0 until adapter.itemCount).map(adapter::getItemViewType))   // invalid ones under a title
        assertEquals(true, "下架商品" in shownTexts(rv.findViewHolderForAdapterPosition(3)!!.itemView))

        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.iv_select).performClick()
        settle()
        // The tap reports the bean of its own row.
        assertEquals(listOf("记忆棉枕头"), tapped)
        assertEquals(listOf(R.mipmap.ic_unselected, R.mipmap.ic_selected), listOf(rv.icon(0), rv.icon(1)))

        // Records the selected bean so its selection survives the reload.
        adapter.updateSelectedIds(arrayListOf(adapter.currentList!![1]!!))
        adapter.submitList(pagedOf(rows() + offShelf.copy(isSelected = false)))   // a reload: new beans
        settle()
        // The reload's new beans take their flag from the stored selection: only the second is
        // selected.
        assertEquals(listOf(false, true, false), adapter.currentList!!.map { it.isSelected })
        assertEquals(listOf(R.mipmap.ic_unselected, R.mipmap.ic_selected), listOf(rv.icon(0), rv.icon(1)))
    }

    @Test
    fun favouriteRowsToggleOneOrAll() {
        val app = startApp()
        loginByRequests("13900300301")
        // Two favourites, so the list has two rows.
        ask(CollectAddRequest("101"), BaseResponse::class.java)
        ask(CollectAddRequest("401"), BaseResponse::class.java)
        val picked = mutableListOf<Pair<String, Boolean>>()
        val adapter = CollectGoodsAdapter(object : OnTabSelectListener<GoodsBean> {
            override fun onSelected(item: GoodsBean, selected: Boolean, position: Int) { picked += item.title to selected }
        })
        val rv = app.showList(adapter)
        adapter.submitList(pagedOf(ask(CollectListRequest(), GoodsListResponse::class.java).data!!))
        settle()
        val beans = adapter.currentList!!
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.iv_select).performClick()
        // Row 1 holds 纯棉四件套, and the adapter reports it as now selected.
        assertEquals(listOf("纯棉四件套" to true), picked)
        // Unlike the cart adapter, this adapter sets the bean's flag itself, since the listener
        // only records.
        assertEquals(listOf(false, true), beans.map { it.isSelected })

        // Select all sets every bean and every row icon, and clearing turns them all off again.
        adapter.setAllSelected(true)
        settle()
        assertEquals(listOf(true, true), beans.map { it.isSelected })
        assertEquals(listOf(R.mipmap.ic_selected, R.mipmap.ic_selected), listOf(rv.icon(0), rv.icon(1)))
        adapter.setAllSelected(false)
        settle()
        assertEquals(listOf(R.mipmap.ic_unselected, R.mipmap.ic_unselected), listOf(rv.icon(0), rv.icon(1)))
    }
}
