package com.solvimex.mall.collect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvimex.mall.app.App
import com.solvimex.mall.dialog2.SafeDialogFragment
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.GoodsSpecDetailBean
import com.solvimex.mall.view.GoodsSpecView

/**
 * Full-screen host of the spec sheet ([GoodsSpecView]). The sheet is kept between shows, so the
 * chosen spec and quantity stay readable after the dialog closes.
 */
class GoodsSpecDialog : SafeDialogFragment() {
    companion object {
        fun newInstance(goods: GoodsBean): GoodsSpecDialog = GoodsSpecDialog().also { it.goods = goods }
    }

    private var goods: GoodsBean? = null
    private var specView: GoodsSpecView? = null
    private var specChangeCallback: ((String, String) -> Unit)? = null
    private var specConfirmCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = specView ?: GoodsSpecView(inflater.context).also { specView = it }
        (view.parent as? ViewGroup)?.removeView(view)
        view.visibility = View.VISIBLE
        view.clickListener = View.OnClickListener { dismiss() }
        view.onSelectionChanged = { text, price -> specChangeCallback?.invoke(text, price) }
        // A confirm with a complete choice closes the sheet once the caller has read it.
        view.onConfirm = {
            specConfirmCallback?.invoke()
            if (view.selectedDetail != null) dismiss()
        }
        goods?.let { view.bindGoods(it) }
        return view
    }

    fun setGoods(goods: GoodsBean) {
        this.goods = goods
        specView?.bindGoods(goods)
    }

    fun setSpecChangeCallback(callback: (String, String) -> Unit) {
        specChangeCallback = callback
    }

    fun setSpecConfirmCallback(callback: () -> Unit) {
        specConfirmCallback = callback
    }

    fun getSpecDetail(): GoodsSpecDetailBean? = specView?.selectedDetail

    /** The "已选择 …" / "请选择 …" line of the sheet. */
    fun getSelectedText(): String? = specView?.getSelectedText()

    /** The quantity chosen on the sheet. */
    fun getBuyCount(): Int? = specView?.buyCount

    fun show() {
        App.mainActivity?.let { showSafely(it) }
    }

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight() = ViewGroup.LayoutParams.MATCH_PARENT
}
