/*
 * Shows a list of disciples of one type through the shared list base class. The class supplies the
 * base with a request built from the "key_type" argument, the response class, the adapter, an
 * empty-state page and a bottom view. Create it only through newInstance, because createRequest
 * asserts the arguments exist. A click on tv_wake_up opens a DiscipleInviteSheet on the main
 * activity.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.DiscipleAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.entity.bean.DiscipleBean
import com.solvimex.mall.entity.request.DiscipleListRequest
import com.solvimex.mall.entity.response.DiscipleListResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

class DiscipleListFragment : BaseListFragment<DiscipleBean, DiscipleListRequest, DiscipleListResponse, BaseViewHolder<DiscipleBean>, DiscipleAdapter>() {
    override fun createRequest(): DiscipleListRequest {
        // If arguments is null, the !! throws. If the bundle exists but lacks the key, getInt
        // yields type 0.
        return DiscipleListRequest(arguments?.getInt("key_type")!!)
    }

    override fun getResponseClass(): Class<DiscipleListResponse> {
        return DiscipleListResponse::class.java
    }

    override fun createAdapter(): DiscipleAdapter {
        return DiscipleAdapter()
    }

    override fun onNavigationBarReady(navigationBar: NavigationBar?) {
        // This list is shown inside MyStudentFragment's tabs, which set up their own bar, so the
        // bar offered here is passed to removeFromParent rather than configured.
        removeFromParent(navigationBar)
    }

    override fun getBottomView(): View {
        return View.inflate(context, R.layout.item_wake_up_button, null)
    }

    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(R.mipmap.ic_disciple_empty, "您目前还没有徒弟")
    }

    override fun initView() {
        super.initView()
        // view!! assumes the base calls initView after the view has been created.
        view!!.findViewById<TextView>(ViewIds.tv_wake_up).setOnClickListener(WakeUpClickListener)
    }

    /**
     * A stateless singleton that every instance shares. It reaches the fragment manager through
     * App.mainActivity, not through the fragment that was clicked.
     */
    private object WakeUpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val discipleInviteSheet = DiscipleInviteSheet()
            // When no main activity is registered, the elvis operator returns from onClick and no
            // sheet is shown.
            discipleInviteSheet.show(
                App.mainActivity?.supportFragmentManager ?: return,
                discipleInviteSheet.tag
            )
        }
    }

    companion object {
        /**
         * The type becomes the request's key_type. MyStudentFragment passes 2 for its first tab
         * and 1 for its second.
         */
        fun newInstance(type: Int): DiscipleListFragment {
            val bundle = Bundle()
            bundle.putInt("key_type", type)
            val discipleListFragment = DiscipleListFragment()
            discipleListFragment.arguments = bundle
            return discipleListFragment
        }
    }
}
