/*
 * Shows a paged list of extend items and, when a bean id is passed in, also loads that item's
 * detail into the same adapter. newInstance stores the id in the arguments. initView reads it back
 * before the base class builds the request and adapter. createAdapter then starts the detail load,
 * and refresh reloads both the list and the detail. Without an id, the detail request is skipped
 * and the title shows the commission text instead.
 */
package com.solvimex.mall.extend

import android.os.Bundle
import com.bx.mall.R
import com.solvimex.mall.adapter.ExtendAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.ExtendBean
import com.solvimex.mall.entity.request.ExtendDetailRequest
import com.solvimex.mall.entity.request.ExtendListRequest
import com.solvimex.mall.entity.response.ExtendDetailResponse
import com.solvimex.mall.entity.response.ExtendListResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.view.NavigationBar

class ExtendDetailFragment :
    BaseListFragment<ExtendBean, ExtendListRequest, ExtendListResponse, BaseViewHolder<ExtendBean>, ExtendAdapter>() {

    /**
     * When no id was given, beanId is null here and is passed to the request as it is.
     */
    override fun createRequest(): ExtendListRequest = ExtendListRequest(beanId)

    override fun createAdapter(): ExtendAdapter {
        // Assign the field before loadExtendDetail, because its callback writes into adapter and
        // a lateinit read before assignment would throw.
        adapter = ExtendAdapter()
        loadExtendDetail()
        return adapter
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitleRes(if (beanId.isNullOrEmpty()) R.string.text_share_commission else R.string.essay_detail)
    }

    override fun initView() {
        // Read the argument before super.initView(), because createRequest and loadExtendDetail
        // depend on beanId.
        beanId = arguments?.getString(KEY_BEAN_ID)
        super.initView()
    }

    override fun getResponseClass(): Class<ExtendListResponse>
            = ExtendListResponse::class.java

    private lateinit var adapter: ExtendAdapter
    private fun loadExtendDetail() {
        // A null or empty id returns early, so the non-null assertion below is never reached
        // without an id.
        if (beanId.isNullOrEmpty()) return
        PrefixUrlStore.request(
            ExtendDetailRequest(beanId!!),
            ExtendDetailResponse::class.java,
            {
                // On success, the response data goes straight to the adapter, which must already
                // be assigned.
                adapter.setExtend(it.data)
            }
        )
    }

    override fun refresh() {
        super.refresh()
        loadExtendDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private var beanId:String? = null
    companion object ExtendDetailFactory {
        const val KEY_BEAN_ID = "key_bean_id"

        /**
         * The id goes under KEY_BEAN_ID, where initView looks for it.
         */
        fun newInstance(id:String):ExtendDetailFragment {
            val bundle = Bundle()
            bundle.putString(KEY_BEAN_ID,id)
            val fragment = ExtendDetailFragment()
            fragment.arguments  = bundle
            return fragment
        }
    }
}
