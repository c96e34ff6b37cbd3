/*
 * Shows a form that either creates a shipping address or edits one passed in through create(), and
 * sends it with PrefixUrlStore. initView reads the optional address argument. When one is present
 * it switches the title, styles the area row and copies the address into the inputs; otherwise the
 * form starts empty. The area picker, the default switch and the save button each report back
 * through a small listener class holding the fragment, and these write into the shared fields
 * province, city, district, areaText and defaultFlag. submitAddress validates the inputs, builds
 * the request and hands the result to handlers that either show the error or post an event and
 * leave the screen.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.setHintWithSize
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.AddressSelectListener
import com.solvimex.mall.entity.bean.CityBean
import com.solvimex.mall.entity.bean.DistrictBean
import com.solvimex.mall.entity.bean.ProvinceBean
import com.solvimex.mall.entity.bean.ShippingAdressBean
import com.solvimex.mall.entity.event.AddAddressSuccessEvent
import com.solvimex.mall.entity.request.UpdateShippingAddressRequest
import com.solvimex.mall.entity.response.UpdateAdressResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.widget.SwitchListener
import kotlinx.android.synthetic.main.fragment_shipping_address_add.*

class AddressEditFragment : BaseFragment() {

    // Null means add mode. It is set only from the fragment arguments in initView, and
    // submitAddress and onAddressSaved check it to choose their behaviour.
    private var addressBean: ShippingAdressBean? = null
    // Stays empty in add mode. In edit mode it holds the edited address's id, which is sent with
    // every save request.
    private var mailId = ""

    // These three are set only by the area picker. While they are null, submitAddress falls back
    // to the edited address's stored codes, which are also absent in add mode.
    private var province: ProvinceBean? = null
    private var city: CityBean? = null
    private var district: DistrictBean? = null

    // Holds the typed number during submitAddress. It is reset to null when it equals the edited
    // address's number, so the request then carries no mobile.
    private var mobile: String? = null
    // This is sent as the default flag: seeded from the edited address, then the switch callbacks
    // set 1 for on and 0 for off.
    private var defaultFlag: Int = 0
    // Region text sent with the request. In edit mode it is seeded from the address prefix, and
    // the picker replaces it. In add mode it stays empty until a region is picked.
    private var areaText = ""

    private var title = ""

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        // Arguments are only set by create(), so a fragment built any other way opens in add mode.
        arguments?.let { it ->
            val item = it.getSerializable(ARG_PARAM_ADDRESS)
            if (item != null) {
                addressBean = item as ShippingAdressBean
            }
        }

        if (addressBean != null) {
            mailId = addressBean!!.mailId

            title = "编辑收货地址"
            tv_district.setTextColor(ResourceCache.getColor(R.color.text_color_black))
            tv_district.setTextSize(14f)
            iv_right_arrow.visibility = View.VISIBLE

            // Must run after the argument is read above, because fillFormFromAddress dereferences
            // addressBean with !!.
            fillFormFromAddress()
        } else {
            title = "添加收货地址"
        }

        // 保存
        navigation_bar.setTitle(title)
            .setRightTitleAction("保存", SaveClickListener(this))

        et_receiver.setHintWithSize(et_receiver, "收货人", 13)
        et_mobile.setHintWithSize(et_mobile, "手机号码", 13)
        et_detail_address.setHintWithSize(et_detail_address, "详细地址：如道路、门牌号、小区、楼栋号、单元室等", 13)

        // 选择地址监听
        cl_area.setOnClickListener(AreaClickListener(this))

        // 设置默认地址监听
        ss_default.setOnSwitchListener(SwitchChangeListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shipping_address_add
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 编辑地址时填充form表单
    private fun fillFormFromAddress() {
        // The switch state and defaultFlag both come from checked, where 1 means default. Any
        // other value shows the switch off but is still sent unchanged until the switch is
        // toggled.
        ss_default.setChecked(addressBean!!.checked == 1)
        defaultFlag = addressBean!!.checked
        areaText = addressBean!!.addressPrefix

        // 收货人
        et_receiver.setText(addressBean!!.name)

        // 手机号码
        et_mobile.setText(addressBean!!.mobileStr)

        // 区域
        tv_district.setText(addressBean!!.addressPrefix)

        // 详细地址
        et_detail_address.setText(addressBean!!.address)
    }

    private class AreaClickListener(private val owner: AddressEditFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            var dialog = AreaSelectDialog()
            dialog.callback = AreaSelectListener(this)
            // The fragment must be attached here, since fragmentManager is forced non-null.
            dialog.show(owner.fragmentManager!!, dialog.getTagName())
        }

        private class AreaSelectListener(private val owner: AreaClickListener) : AddressSelectListener {
            override fun onAddressSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                // Despite its name this is the fragment, reached through the enclosing click
                // listener.
                val activity: AddressEditFragment = owner.owner

                activity.tv_district.setTextColor(ResourceCache.getColor(R.color.text_color_black))
                activity.tv_district.setTextSize(14f)
                activity.iv_right_arrow.visibility = View.VISIBLE

                activity.province = province
                activity.city = city
                activity.district = district

                // 填充区域选择
                activity.tv_district.text = province.name
                activity.tv_district.append("," + city.name)
                activity.tv_district.append("," + district.name)

                // Kept in the same comma-joined form the label shows, so picking A, B and C gives
                // "A,B,C".
                activity.areaText = province.name + "," + city.name + "," + district.name
            }
        }
    }

    private class SwitchChangeListener(private val owner: AddressEditFragment) : SwitchListener {
        override fun onSwitchOn() {
            owner.defaultFlag = 1
        }

        override fun onSwitchOff() {
            owner.defaultFlag = 0
        }
    }

    private class SaveClickListener(private val owner: AddressEditFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.submitAddress()
        }
    }

    private fun submitAddress() {
        val name = et_receiver.text.toString()

        // Checks run in form order and each one returns after its toast, so only the first problem
        // is reported and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast("请输入收货人！")
            return
        }

        mobile = et_mobile.text.toString()

        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast("请输入手机号码！")
            return
        }

        // The edited address's number as the list gave it (masked, e.g. 138****0000) is kept
        // unchanged below, so only a typed number is checked.
        if (mobile != addressBean?.mobileStr && !CommonUtils.isMobileNumber(mobile!!)) {
            ToastHelper.showToast("请输入正确的手机号！")
            return
        }

        val prefix = tv_district.text.toString()

        // The label keeps its placeholder text until a region is set, so a match means no region
        // was picked in add mode. Surrounding spaces are ignored.
        if (prefix.trim() == "所在地区") {
            ToastHelper.showToast("请选择地区！")
            return
        }

        val detailAddress = et_detail_address.text.toString()

        if (TextUtils.isEmpty(detailAddress)) {
            ToastHelper.showToast("请输入详细地址！")
            return
        }

        // 没有更改手机号
        if (mobile == addressBean?.mobileStr) {
            mobile = null
        }

        showLoading()
        // Each region code prefers the picker's choice and falls back to the edited address's
        // province, city and county. An edit that leaves the region untouched therefore keeps the
        // old codes.
        PrefixUrlStore.request(
            UpdateShippingAddressRequest(
                name,
                mobile,
                province?.code ?: addressBean?.province,
                city?.code ?: addressBean?.city,
                district?.code ?: addressBean?.county,
                areaText,
                detailAddress,
                defaultFlag,
                mailId
            ), UpdateAdressResponse::class.java, SaveSuccessHandler(this),
            SaveErrorHandler(this)
        )
    }

    private class SaveErrorHandler(private val owner: AddressEditFragment) : (String) -> Unit {
        override fun invoke(message: String) {
            owner.onSaveError(message)
        }
    }

    // Clears the loading indicator shown by submitAddress before showing the message, so the form
    // can be submitted again.
    private fun onSaveError(error: String) {
        hideLoading()
        ToastHelper.showToast(error)
    }


    private class SaveSuccessHandler(private val owner: AddressEditFragment) : (UpdateAdressResponse) -> Unit {
        override fun invoke(values: UpdateAdressResponse) {
            owner.onAddressSaved(values)
        }
    }

    // The toast text depends only on whether an address was passed in, not on the response.
    private fun onAddressSaved(response: UpdateAdressResponse) {
        hideLoading()

        if (addressBean == null) {
            ToastHelper.showToast("添加成功")
        } else {
            ToastHelper.showToast("编辑成功")
        }

        // response.data is forced non-null. The event carries the saved address to listeners
        // before the fragment leaves the screen.
        AddAddressSuccessEvent.post(response.data!!)
        handleBackPress()
    }


    companion object {

        private const val ARG_PARAM_ADDRESS = "key_address"

        /**
         * The only shown way into edit mode. The bean is stored as a Serializable under
         * ARG_PARAM_ADDRESS and read back in initView.
         */
        fun create(addressBean: ShippingAdressBean): AddressEditFragment {
            val addressEditFragment = AddressEditFragment()
            val bundle = Bundle()
            bundle.putSerializable(
                ARG_PARAM_ADDRESS,
                addressBean
            )
            addressEditFragment.arguments = bundle
            return addressEditFragment
        }
    }
}
