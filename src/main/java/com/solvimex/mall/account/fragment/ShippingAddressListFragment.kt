/*
 * Shows the user's shipping addresses as a list on top of BaseListFragment, which loads a
 * ShippingAddressListResponse from the request and adapter built here. A row tap depends on
 * fromOrder, which initView copies from the arguments. With the flag set, the tap posts
 * SelectAddressEvent and goes back; without it, the tap opens AddressEditFragment for that
 * address. Delete, set-default, edit and add-success arrive as EventBus events on the main thread.
 * Delete and set-default each show loading, send a request through PrefixUrlStore, then hide
 * loading, show a toast and, on success, reload the whole list.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.adapter.ShippingAddressAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.entity.bean.ShippingAdressBean
import com.solvimex.mall.entity.event.AddAddressSuccessEvent
import com.solvimex.mall.entity.event.DeleteAddressEvent
import com.solvimex.mall.entity.event.EditAddressEvent
import com.solvimex.mall.entity.event.SelectAddressEvent
import com.solvimex.mall.entity.event.SetDefaultAddressEvent
import com.solvimex.mall.entity.request.ShippingAddressDeleteRequest
import com.solvimex.mall.entity.request.ShippingAddressListRequest
import com.solvimex.mall.entity.request.UpdateShippingAddressRequest
import com.solvimex.mall.entity.response.ShippingAddressListResponse
import com.solvimex.mall.entity.response.UpdateAdressResponse
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShippingAddressListFragment : BaseListFragment<ShippingAdressBean, ShippingAddressListRequest, ShippingAddressListResponse, BaseViewHolder<ShippingAdressBean>, ShippingAddressAdapter>() {
    companion object {
        /**
         * Puts the flag under "key_from_order"; initView reads it back with !!, so creating the
         * fragment without newInstance leaves arguments null and crashes there.
         */
        fun newInstance(fromOrder: Boolean): ShippingAddressListFragment {
            val bundle = Bundle()
            bundle.putBoolean("key_from_order", fromOrder)
            val fragment = ShippingAddressListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Stays false until initView runs, so it decides what a row tap does only after that point.
     */
    private var fromOrder: Boolean = false

    override fun createRequest(): ShippingAddressListRequest = buildRequest()
    override fun createAdapter(): ShippingAddressAdapter = buildAdapter()

    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitle("我的收货地址")
            ?.setRightTitleVisible(false)
            ?.setRightTitleVisible(true)
            ?.setRightIconRes(R.mipmap.ic_address_add, View.OnClickListener {
                // Opens AddressEditFragment with no address passed, as a blank form.
                addFragment(AddressEditFragment())
            })
    }

    override fun initView() {
        super.initView()
        fromOrder = arguments!!.getBoolean("key_from_order")
    }

    override fun createEmptyFragment(): EmptyStateFragment =
        EmptyStateFragment.Factory.create(R.mipmap.ic_error_empty_shipping_address, "暂时没有收货地址~")

    fun buildRequest(): ShippingAddressListRequest {
        return ShippingAddressListRequest()
    }

    override fun getResponseClass(): Class<ShippingAddressListResponse> = ShippingAddressListResponse::class.java

    fun buildAdapter(): ShippingAddressAdapter {
        return ShippingAddressAdapter().also {
            // The listener reads fromOrder at tap time, not when the adapter is built, so the
            // value set in initView applies however early the adapter was created.
            it.clickListener = object : OnItemClickListener<ShippingAdressBean> {
                override fun onItemClick(item: ShippingAdressBean, position: Int) {
                    if (fromOrder) {
                        // The event is posted before leaving this screen, so the selection is sent
                        // even though this fragment goes away right after.
                        SelectAddressEvent.post(item)
                        handleBackPress()
                    } else {
                        addFragment(AddressEditFragment.create(item))
                    }
                }
            }
        }
    }

    /**
     * Events like this arrive only because isEventBusEnabled returns true; ThreadMode.MAIN lets
     * each handler touch views and loading UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAddressSuccessEvent(event: AddAddressSuccessEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteAddressEvent(event: DeleteAddressEvent) {
        deleteAddress(event.bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetDefaultAddressEvent(event: SetDefaultAddressEvent) {
        setDefaultAddress(event.bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditAddressEvent(event: EditAddressEvent) {
        addFragment(AddressEditFragment.create(event.bean))
    }

    /**
     * Identifies the address only by mailId; on success the list is reloaded from the server
     * rather than the row being removed locally.
     */
    private fun deleteAddress(bean: ShippingAdressBean) {
        showLoading()
        PrefixUrlStore.request(
            ShippingAddressDeleteRequest(bean.mailId), UpdateAdressResponse::class.java,
            {
                hideLoading()
                ToastHelper.showToast("删除成功")
                refresh()
            },
            {
                hideLoading()
                // The failure callback passes a message that is shown as is.
                ToastHelper.showToast(it)
            }
        )
    }

    private fun setDefaultAddress(bean: ShippingAdressBean) {
        showLoading()
        PrefixUrlStore.request(
            UpdateShippingAddressRequest(null, null, null, null, null, null, null, 1, bean.mailId), UpdateAdressResponse::class.java,
            {
                hideLoading()
                ToastHelper.showToast("设置成功")
                refresh()
            },
            {
                hideLoading()
                ToastHelper.showToast(it)
            }
        )
    }

    override fun isEventBusEnabled(): Boolean = true

}
