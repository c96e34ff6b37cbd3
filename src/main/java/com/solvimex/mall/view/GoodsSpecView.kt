/*
 * Drives a product specification picker popup. bindGoods fills the header views and a
 * GoodsSpecAdapter from a GoodsBean, then requests per-combination detail through PrefixUrlStore.
 * The detail response is indexed on an IO thread into specDetailMap and the out-of-stock lists,
 * after which updateSelection runs on the UI thread. Value clicks from the adapter also route into
 * updateSelection, which looks up the chosen combination, refreshes price, stock, image and
 * selection text, posts GoodsSpecEnableEvent and reports through onSelectionChanged. Both the
 * indexing and updateSelection lock on the view instance, so the shared collections are never
 * rebuilt while a selection is being evaluated.
 */
package com.solvimex.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.GoodsSpecAdapter
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.GoodsSpecBean
import com.solvimex.mall.entity.bean.GoodsSpecValueBean
import com.solvimex.mall.entity.bean.GoodsSpecDetailBean
import com.solvimex.mall.entity.event.GoodsSpecEnableEvent
import com.solvimex.mall.entity.request.GoodsSpecDetailRequest
import com.solvimex.mall.entity.response.GoodsSpecDetailResponse
import com.solvimex.mall.util.AppUtils
import com.solvimex.mall.util.runOnUI
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager

/**
 * 规格选择浮窗
 */
class GoodsSpecView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Forwards an adapter value click. updateSelection reads the selected values from the spec
     * beans themselves and uses this item only to order selectedItems.
     */
    class SpecItemClickListener(private val outerView: GoodsSpecView) : OnItemClickListener<GoodsSpecValueBean> {
        override fun onItemClick(item: GoodsSpecValueBean, position: Int) {
            outerView.updateSelection(item)
        }
    }

    /**
     * As a nested class it can use the private setter of buyCount. Price and stock are not
     * refreshed on a count change.
     */
    class BuyCountChangeListener(private val outerView: GoodsSpecView) : OnItemClickListener<Int> {
        override fun onItemClick(item: Int, position: Int) {
            outerView.buyCount = item
        }
    }

    /**
     * Passed as the second callback of the request in loadSpecDetail. Its body discards the string
     * it receives.
     */
    object EmptyStringCallback {
        fun onEmptyResult(it: String) {
        }
    }

    /**
     * Builds the lookup state that updateSelection reads from a detail response.
     */
    class SpecDetailCallback(private val outerView: GoodsSpecView) {
        internal fun onDetailResponse(response: GoodsSpecDetailResponse) {
            // Runs off the main thread while holding the view's lock, so updateSelection, which
            // takes the same lock, waits until all three collections are rebuilt.
            AppUtils.runOnIO { synchronized(outerView) {
                outerView.specDetailMap = HashMap()
                outerView.outOfStockGroups = ArrayList()
                outerView.forcedGroups = null
                // With no detail data, every value gsid of every spec becomes forced and is posted
                // on the next updateSelection.
                if (response.data == null) {
                    outerView.forcedGroups = ArrayList()
                    outerView.goods?.specList?.forEach {
                        it.dataList.forEach { item ->
                            outerView.forcedGroups!!.add(item.gsid)
                        }
                    }
                    AppUtils.runOnUI { outerView.updateSelection(null) }
                    return@runOnIO
                }
                val res = response.data
                res?.forEach {
                    val groupStr: String = it.specGroup
                    // Sorting makes the key independent of the order in specGroup. For example,
                    // "b,a" is stored under "[a, b]", the same string updateSelection builds from
                    // its sorted gsids.
                    val gsids = ArrayList(groupStr.split(",").sorted())
                    gsids.sort()
                    outerView.specDetailMap!![gsids.toString()] = it
                    // The raw unsorted string is kept because later code only splits it and tests
                    // membership.
                    if (it.stockNum <= 0) {
                        outerView.outOfStockGroups!!.add(groupStr)
                    }
                }
                // 每个规格值都出现在缺货组合里的规格
                val outOfStockRoots = ArrayList<GoodsSpecBean>()
                // A spec counts as a root when each of its values appears in at least one
                // out-of-stock combination.
                outerView.goods?.specList?.forEach { bean ->
                    var all = true
                    bean.dataList.forEach { item ->
                        val group = outerView.outOfStockGroups?.firstOrNull { group ->
                            group.split(",").contains(item.gsid)
                        }
                        if (group == null) {
                            all = false
                        }
                    }
                    if (all) {
                        outOfStockRoots.add(bean)
                    }
                }
                // Forced values are derived only when some combination is out of stock; otherwise
                // forcedGroups stays null.
                if (!outerView.outOfStockGroups.isNullOrEmpty()) {
                    val specList = outerView.goods!!.specList!!
                    // With a single spec each combination is one value, so every out-of-stock
                    // group is itself a value to force.
                    if (specList.size == 1) {
                        outerView.forcedGroups = ArrayList()
                        outerView.forcedGroups!!.addAll(outerView.outOfStockGroups!!)
                    } else if (outOfStockRoots.size == outerView.goods!!.specList!!.size - 1) {
                        // Applies when all specs but one are roots. A value of the remaining spec
                        // is forced when it is out of stock with every combination of root values.
                        // Example: take Color {red, blue} and Size {S, M}, with "red,S" and
                        // "blue,S" out of stock. Color is the only root, both groups reduce to S,
                        // and map[S] = 2 equals count 2, so S is forced.
                        outerView.forcedGroups = ArrayList()
                        // 剩余规格值 -> 出现在缺货组合中的次数
                        val map = HashMap<String, Int>()
                        // One value per root spec is removed from each out-of-stock group. A group
                        // left with exactly one value adds one to that value's tally.
                        outerView.outOfStockGroups?.forEach {
                            val groups = ArrayList(it.split(","))
                            outOfStockRoots.forEach { root ->
                                for (item in root.dataList) {
                                    if (groups.contains(item.gsid)) {
                                        groups.remove(item.gsid)
                                        break
                                    }
                                }
                            }
                            if (groups.size == 1) {
                                map[groups[0]] = (map[groups[0]] ?: 0) + 1
                            }
                        }
                        // count is the number of root-value combinations, the product of the root
                        // specs' value counts.
                        var count = 1
                        outOfStockRoots.forEach { count *= it.dataList.size }
                        map.keys.forEach {
                            if (map[it] == count) {
                                outerView.forcedGroups!!.add(it)
                            }
                        }
                    }
                }
                // Posted to the UI thread because updateSelection touches views. It runs only
                // after this block releases the lock.
                AppUtils.runOnUI { outerView.updateSelection(null) }
            } }
        }
    }

    /**
     * When set, close-button and background taps go here instead of hiding the popup.
     */
    var clickListener: View.OnClickListener? = null
    /**
     * Reset to goods.buyStartNum on each new bind, and afterwards changed only through
     * BuyCountChangeListener.
     */
    var buyCount = 1
        private set
    /**
     * Receives the selection text and the price shown after every updateSelection.
     */
    var onSelectionChanged: ((String, String) -> Unit)? = null
    var onConfirm: (() -> Unit)? = null

    private var goods: GoodsBean? = null
    /**
     * Detail of the fully matched combination, or null while the selection matches no key in
     * specDetailMap.
     */
    var selectedDetail: GoodsSpecDetailBean? = null
        private set
    /**
     * Keyed by the sorted gsid list rendered as a list string, e.g. "[a, b]". It stays null until
     * the first detail response.
     */
    private var specDetailMap: HashMap<String, GoodsSpecDetailBean>? = null
    /**
     * Index of the first spec that has a value with an image, or -1. Only that spec's selection
     * changes the icon.
     */
    private var imageSpecIndex = -1
    /**
     * gsids added to every GoodsSpecEnableEvent whatever the current selection. Rebuilt by each
     * detail response.
     */
    private var forcedGroups: ArrayList<String>? = null
    /**
     * Raw specGroup strings of combinations whose stockNum is 0 or less.
     */
    private var outOfStockGroups: ArrayList<String>? = null
    /**
     * Values picked by the user, oldest first, with at most one per rootId. Maintained only while
     * out-of-stock or forced groups exist.
     */
    private var selectedItems: ArrayList<GoodsSpecValueBean>? = null

    private var iconView: ImageView? = null
    private var priceView: TextView? = null
    private var stockView: TextView? = null
    private var selectedView: TextView? = null
    private var specRecycler: RecyclerView? = null
    private var adapter: GoodsSpecAdapter? = null

    init {
        // inflate with this as root attaches the layout and returns this view. So the listener set
        // on view handles taps on the popup outside its children.
        val view = inflate(context, R.layout.view_goods_spec, this)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { clickListener?.onClick(it) ?: run { visibility = View.GONE } }
        view.setOnClickListener { clickListener?.onClick(it) ?: run { visibility = View.GONE } }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener { onConfirm?.invoke() }
        iconView = view.findViewById(R.id.iv_icon)
        priceView = view.findViewById(R.id.tv_price)
        stockView = view.findViewById(R.id.tv_stock)
        selectedView = view.findViewById(R.id.tv_selected)
        specRecycler = view.findViewById(R.id.rv_content)
        specRecycler?.layoutManager = FXLinearLayoutManager(context)
        view.findViewById<TextView>(R.id.tv_price_unit)?.typeface = ResourceCache.getTypeface()
        priceView?.typeface = ResourceCache.getTypeface()
    }

    /**
     * Offline, sold-out or spec-less goods are ignored entirely. Detail is requested on every
     * accepted call, but the views and adapter are rebuilt only when goods differs from the bound
     * one by equals.
     */
    @SuppressLint("SetTextI18n")
    fun bindGoods(goods: GoodsBean) {
        if (goods.isOffline() || goods.isSoldOut() || goods.specList.isNullOrEmpty()) return
        loadSpecDetail(goods.gid)
        if (this.goods == goods) return

        this.goods = goods
        imageSpecIndex = -1

        // Stops at the first spec whose values include a non-empty imgUrl.
        for (i in 0 until goods.specList.size) {
            val bean = goods.specList[i].dataList.firstOrNull { !it.imgUrl.isNullOrEmpty() }
            if (bean != null) {
                imageSpecIndex = i
                break
            }
        }

        // An empty imgList shows the placeholder.
        iconView?.loadImage(goods.imgList.firstOrNull()?.imgUrl)

        priceView?.text = goods.salePrice
        stockView?.text = "库存：" + goods.stockNum
        // Every root name follows the prompt, e.g. "请选择 Color Size ".
        selectedView?.text = "请选择 "
        goods.specList.forEach { selectedView?.append(it.rootName + " ") }

        // A fresh adapter gets listeners bound to this view, so value clicks reach updateSelection
        // and count changes reach buyCount.
        adapter = GoodsSpecAdapter(SpecItemClickListener(this), BuyCountChangeListener(this))
        adapter?.setItems(goods.specList)

        buyCount = goods.buyStartNum
        // A null stockNum is passed as 0.
        adapter?.updateBuyCount(buyCount, goods.stockNum ?: 0, goods.buyStartNum)

        specRecycler?.adapter = adapter
    }

    /**
     * Called with the clicked item from value clicks, and with null after each detail response.
     * null skips the selectedItems bookkeeping but still recomputes and posts the flagged values.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSelection(item: GoodsSpecValueBean?) {
        synchronized(this@GoodsSpecView) {
            if (specRecycler == null) return
            if (goods?.specList.isNullOrEmpty()) return
            val count = goods!!.specList!!.size
            val gsids = ArrayList<String>(count)
            val positions = ArrayList<Int>()
            var unselected = ""
            var selected = ""
            for (i in 0 until count) {
                val specItem = goods!!.specList!![i]
                val selectedItem = specItem.getSelectedValue()
                // At the image spec, a selected value with an image replaces the icon; otherwise
                // the first goods image is restored.
                if (i == imageSpecIndex) {
                    if (selectedItem != null && !selectedItem.imgUrl.isNullOrEmpty()) {
                        iconView?.loadImage(selectedItem.imgUrl)
                    } else {
                        iconView?.loadImage(goods!!.imgList.firstOrNull()?.imgUrl)
                    }
                }
                // A value without a gsid counts as unselected, so its root name stays in the
                // prompt.
                if (selectedItem != null && !selectedItem.gsid.isNullOrEmpty()) {
                    gsids.add(selectedItem.gsid)
                    selected += "${selectedItem.specName} "
                    positions.add(i)
                } else {
                    unselected += "${specItem.rootName} "
                }
            }
            // Skipped when nothing is out of stock and nothing is forced, so no
            // GoodsSpecEnableEvent is posted then.
            if (!(outOfStockGroups.isNullOrEmpty() && forcedGroups.isNullOrEmpty())) {
                if (positions.isEmpty()) {
                    selectedItems?.clear()
                } else if (item != null) {
                    if (item.isSelected) {
                        if (!selectedItems.isNullOrEmpty()) {
                            // A new value of a root replaces the earlier one of that root. If the
                            // list is still full, the oldest entry is dropped before the item is
                            // appended.
                            val sameRoot = selectedItems!!.firstOrNull { it.rootId == item.rootId }
                            if (sameRoot != null) {
                                selectedItems?.remove(sameRoot)
                            }
                            if (selectedItems!!.size >= count) {
                                selectedItems!!.removeAt(0)
                            }
                        }
                        if (selectedItems == null) {
                            selectedItems = ArrayList()
                        }
                        selectedItems?.add(selectedItems!!.size, item)
                    } else {
                        selectedItems?.remove(item)
                    }
                }
                val forcedNewList = ArrayList<String>()
                if (!outOfStockGroups.isNullOrEmpty()) {
                    outOfStockGroups?.forEach {
                        // After the picked gsids are removed, a group left with one value holds
                        // the value that would complete an out-of-stock combination. Example: with
                        // red picked, "red,S" reduces to [S], so S is posted.
                        val groups = ArrayList(it.split(","))
                        selectedItems?.forEach {
                            if (groups.contains(it.gsid)) {
                                groups.remove(it.gsid)
                            }
                        }
                        if (groups.size == 1) {
                            forcedNewList.add(groups[0])
                        }
                    }
                }
                if (!forcedGroups.isNullOrEmpty()) {
                    forcedNewList.addAll(forcedGroups!!)
                }
                GoodsSpecEnableEvent.post(forcedNewList)
            }
            // Sorted to match the key format built in onDetailResponse.
            gsids.sort()
            val gsidArr = gsids.toString()
            selectedDetail = specDetailMap?.get(gsidArr)
            // Only a selection covering a stored combination finds a detail. Partial selections
            // fall back to goods-level price and stock.
            if (selectedDetail != null) {
                val price = selectedDetail!!.salePrice
                val stock = selectedDetail!!.stockNum
                // Once a combination matches, the buy-count limits follow that combination's
                // stock.
                adapter?.updateBuyCount(buyCount, stock, goods?.buyStartNum ?: 1)
                priceView?.text = price
                stockView?.text = "库存：$stock"
                val text = "已选择 $selected"
                selectedView?.text = text
                onSelectionChanged?.invoke(text, price)
            } else {
                val price = goods!!.salePrice
                // As in bindGoods, a null stock is treated as 0 here.
                val stock: Int = goods!!.stockNum ?: 0
                adapter?.updateBuyCount(buyCount, stock, goods?.buyStartNum ?: 1)
                priceView?.text = price
                stockView?.text = "库存：$stock"
                val text = "请选择 $unselected"
                selectedView?.text = text
                onSelectionChanged?.invoke(text, price)
            }
        }
    }

    /**
     * Each request gets a new SpecDetailCallback bound to this view as its handler, with
     * GoodsSpecDetailResponse as the response class.
     */
    private fun loadSpecDetail(gid: String) {
        val request = GoodsSpecDetailRequest(gid)
        PrefixUrlStore.request(
            request,
            GoodsSpecDetailResponse::class.java,
            SpecDetailCallback(this)::onDetailResponse,
            EmptyStringCallback::onEmptyResult
        )
    }

    /**
     * Trims the trailing space that both the prompt text and the selected text end with.
     */
    fun getSelectedText(): String = selectedView?.text?.trim().toString()
}
