/*
 * show creates the dialog, stores the list in a field and shows it over App.mainActivity;
 * onCreateView later hands that list to a new GoodsParamsView built in code rather than inflated
 * from a layout.
 */
package com.solvimex.mall.collect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvimex.mall.app.App
import com.solvimex.mall.dialog2.SafeDialogFragment
import com.solvimex.mall.entity.bean.GoodsParamsBean
import com.solvimex.mall.view.GoodsParamsView

/**
 * Full-screen host of the goods parameter panel ([GoodsParamsView]); the close button and the
 * backdrop close it.
 */
class GoodsParamsDialog : SafeDialogFragment() {
    companion object {
        fun show(list: MutableList<GoodsParamsBean>?) {
            // Nothing is shown when no main activity is set.
            val activity = App.mainActivity ?: return
            GoodsParamsDialog().also { it.params = list }.showSafely(activity)
        }
    }

    /**
     * Held only in a field, not in arguments, so a dialog the system recreates comes back with
     * null params.
     */
    private var params: MutableList<GoodsParamsBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return GoodsParamsView(inflater.context).apply {
            setParams(params)
            setCloseListener(View.OnClickListener { dismiss() })
        }
    }

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight() = ViewGroup.LayoutParams.MATCH_PARENT
}
