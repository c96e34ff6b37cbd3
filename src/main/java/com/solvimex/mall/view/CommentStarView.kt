/*
 * A five-star rating row: it inflates layout_comment_star into itself and makes each star a click
 * target. A tap sets the rating to that star's position, tells the listener, then marks the stars
 * selected up to the rating. The rating starts at 0 with no star selected, and tapping never sets
 * it back to 0.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bx.mall.R
import com.solvimex.mall.callback.OnValueChangeListener

class CommentStarView : LinearLayout, View.OnClickListener {
    private var rating = 0
    private lateinit var starViews: Array<View>
    private var listener: OnValueChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    fun setListener(listener: OnValueChangeListener?) {
        this.listener = listener
    }

    private fun initViews(context: Context) {
        val view = inflate(context, R.layout.layout_comment_star, this)
        starViews = arrayOf(
            view.findViewById<View>(R.id.iv_star1),
            view.findViewById<View>(R.id.iv_star2),
            view.findViewById<View>(R.id.iv_star3),
            view.findViewById<View>(R.id.iv_star4),
            view.findViewById<View>(R.id.iv_star5)
        )
        for (v in starViews) {
            v.isSelected = false
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // An id outside the five stars keeps the current rating, yet the listener is still called
        // with it.
        rating = when (v!!.id) {
            R.id.iv_star1 -> 1
            R.id.iv_star2 -> 2
            R.id.iv_star3 -> 3
            R.id.iv_star4 -> 4
            R.id.iv_star5 -> 5
            else -> rating
        }
        // The listener sees the new rating before the stars are redrawn.
        if (null != listener) {
            listener!!.onValueChanged(rating)
        }
        updateStars()
    }

    /**
     * Stars before index rating become selected and the rest are cleared: a rating of 3 selects
     * stars 1 to 3 and clears 4 and 5.
     */
    private fun updateStars() {
        var i = 0
        for (v in starViews) {
            v.isSelected = i < rating
            i++
        }
    }
}
