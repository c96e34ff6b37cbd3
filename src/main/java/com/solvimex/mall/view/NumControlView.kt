/*
 * A quantity stepper whose add and minus buttons change a count shown in a text view, bounded by
 * maxCount and a floor derived from minCount. Clicks go through onClick to increase or decrease,
 * which read the count back from the displayed text. setCount then stores it and refreshes whether
 * minus is enabled, and each accepted change is reported to the OnIndexChangeListener.
 * setCountRange replaces both bounds and clamps the current count into them.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.callback.OnIndexChangeListener
import com.solvimex.mall.util.ToastHelper
import kotlin.math.min

class NumControlView : LinearLayout, View.OnClickListener {

    private lateinit var numControlView: View
    private lateinit var tvAdd: TextView
    private lateinit var tvMinus: TextView
    private lateinit var etCount: TextView

    private var listener: OnIndexChangeListener? = null
    private var maxCount = 20
    private var minCount = 1
    private var currentCount = 1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * Every count change should pass through here so that currentCount, the text and the minus
     * button's enabled state stay in step.
     */
    private fun setCount(count: Int) {
        etCount.text = count.toString()
        currentCount = count
        updateMinusState()
    }

    /**
     * Argument order is max, min, current; current is clamped into [min, max].
     */
    fun setCountRange(maxCount: Int, minCount: Int, currentCount: Int) {
        this.maxCount = maxCount
        this.minCount = minCount
        // With min 1 and max 20, a current value of 25 becomes 20 and 0 becomes 1; the min check
        // runs first, so if min exceeds max the result is min.
        val count = when {
            currentCount < minCount -> minCount
            currentCount > maxCount -> maxCount
            else -> currentCount
        }
        setCount(count)
    }

    /**
     * This equals the smaller of currentCount and minCount, so current 3 with min 1 gives 1, while
     * current 0 with min 1 gives 0.
     */
    private fun getMinAllowed(): Int = min(min(currentCount, minCount), minCount)

    fun setListener(listener: OnIndexChangeListener?) {
        this.listener = listener
    }

    private fun initViews(context: Context) {
        numControlView = inflate(context, R.layout.layout_number_control, this)
        tvAdd = numControlView.findViewById(R.id.tv_add)
        tvMinus = numControlView.findViewById(R.id.tv_minus)
        etCount = numControlView.findViewById(R.id.et_count)
        etCount.text = currentCount.toString()
        updateMinusState()
        tvAdd.setOnClickListener(this)
        tvMinus.setOnClickListener(this)
    }

    private fun updateMinusState() {
        // Minus stays clickable only while the count is above that floor, so at count 1 with min 1
        // it is disabled.
        tvMinus.isEnabled = currentCount > getMinAllowed()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_add) {
            increase()
        } else if (v?.id == R.id.tv_minus) {
            decrease()
        }
    }

    private fun decrease() {
        // The count is parsed from the displayed text, and toInt throws NumberFormatException if
        // that text is not an integer.
        val count = etCount.text.toString().trim().toInt()
        // At or below the floor the count is left as it is and a toast names the minimum instead.
        if (count <= getMinAllowed()) {
            ToastHelper.showToast("您购买的商品数量不能少于${getMinAllowed()}个~")
        } else {
            val nextCount = count - 1
            etCount.text = nextCount.toString()
            setCount(nextCount)
            updateMinusState()
            // The listener hears only accepted changes, never the rejected ones that showed a
            // toast.
            listener?.onIndexChanged(nextCount)
        }
    }

    private fun increase() {
        val count = etCount.text.toString().trim().toInt()
        // At maxCount, for example 20, the click only shows a toast; below it the count rises by
        // one.
        if (count >= maxCount) {
            ToastHelper.showToast("亲，该宝贝不能购买更多哦~")
        } else {
            val nextCount = count + 1
            etCount.text = nextCount.toString()
            setCount(nextCount)
            updateMinusState()
            listener?.onIndexChanged(nextCount)
        }
    }
}
