/*
 * Shows the stored search keywords of one type as tappable tags in a flex layout, with a button
 * that clears them. initView loads the history for the type from the argument bundle and draws the
 * tags. refresh redraws them from the same source, and SearchFragment calls it when it brings this
 * panel back. Tapping a tag only posts a HotKeySearchEvent, so the search itself is left to the
 * event's subscriber.
 */
package com.solvimex.mall.search

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bx.mall.R
import com.google.android.flexbox.FlexboxLayout
import com.solvimex.mall.ad.SearchHistory
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.callback.Refreshable
import com.solvimex.mall.entity.event.HotKeySearchEvent
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.DisplayUtils
import kotlinx.android.synthetic.main.fragment_search_recommend.*

class SearchRecommendFragment : BaseFragment(), Refreshable {

    private var keywordSource: SearchHistory? = null

    companion object Factory {

        /**
         * Converted from dp once, when the companion is first initialized, and shared by every
         * tag.
         */
        private val tagHeight = DisplayUtils.dpToPx(22)

        private val tagPadding = DisplayUtils.dpToPx(12)

        fun newInstance(type: String) = SearchRecommendFragment().apply {
            val arguments = Bundle()
            arguments.putString("key_type", type)
            this.arguments = arguments
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_recommend

    override fun initView() {
        // Falls back to "goods" when no type was passed.
        val type = arguments?.getString("key_type") ?: "goods"
        keywordSource = SearchHistory.getOrCreate(type)
        val removeView = iv_remove
        removeView.setOnClickListener {
            // Clears the stored history and then empties the view, so the two stay in step.
            keywordSource?.clear()
            setTags(null)
        }
        setTags(keywordSource?.getRecords())
    }

    //BaseFragment
    override fun initData() {
    }

    private fun setTags(keywords: ArrayList<String>?) {
        val tabView = fl_tab
        // Removing the old tags first stops repeated calls from stacking duplicates; a null list
        // leaves the layout empty.
        tabView.removeAllViews()
        keywords?.forEach { keyword ->
            addTag(keyword)
        }
    }

    private fun addTag(keyword: String) {
        val tagView = TextView(activity)
        tagView.setBackgroundResource(R.drawable.bg_hot_key)
        tagView.text = keyword
        tagView.textSize = 12f
        tagView.setTextColor(ResourceCache.getColor(R.color.text_color_black_2))
        tagView.gravity = Gravity.CENTER
        tagView.minHeight = tagHeight
        tagView.setPadding(tagPadding, 0, tagPadding, 0)
        tagView.isClickable = true
        tagView.isFocusable = true
        tagView.setOnClickListener {
            HotKeySearchEvent.post(keyword)
        }
        // The fixed 23dp height sets the tag's size; the 22dp minHeight only sets a lower limit
        // below it.
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(23))
        fl_tab.addView(tagView, params)
    }

    override fun refresh() {
        setTags(keywordSource?.getRecords())
    }
}
