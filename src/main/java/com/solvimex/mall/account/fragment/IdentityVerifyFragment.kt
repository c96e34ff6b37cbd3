/*
 * Collects a verification form and uploads it in one request: real name, Alipay account, an
 * 18-character ID number and two ID card photos. Tapping either image view opens a photo picker,
 * and the picked file is stored in the field for the side that was tapped. submitVerifyForm is
 * bound to the navigation bar's right action and checks each field in turn, stopping with a toast
 * at the first failure. On success it marks the session as verified, saves the Alipay account and
 * goes back. On failure it toasts the error message.
 */
package com.solvimex.mall.account.fragment

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.request.IdentifyVerifyFileRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.clip.fragment.PhotoPickerDialog
import com.solvimex.mall.util.IntentHelperFacade
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import java.io.File

class IdentityVerifyFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_identity_verify

    /**
     * Set by the picker result for iv_id_card_up. Submission is refused while it is null.
     */
    private var idCardUpFile: File? = null
    /**
     * Set by the picker result for any other image view, which here means iv_id_card_down.
     */
    private var idCardDownFile: File? = null

    override fun initData() {
        setupNavigationBar(view!!.findViewById(ViewIds.navigation_bar))
    }

    override fun initView() {
        view!!.findViewById<NavigationBar>(ViewIds.navigation_bar).setTitleRes(R.string.identity_verify)
            .setRightTitleResAction(R.string.text_submit) { submitVerifyForm() }
        // The clicked view is looked up by id and passed on, so that the picker callback can
        // compare it with iv_id_card_up later.
        view!!.findViewById<ImageView>(ViewIds.iv_id_card_up).setOnClickListener {
            showImagePicker(view?.findViewById(ViewIds.iv_id_card_up)!!)
        }
        view!!.findViewById<ImageView>(ViewIds.iv_id_card_down).setOnClickListener {
            showImagePicker(view?.findViewById(ViewIds.iv_id_card_down)!!)
        }
    }

    /**
     * Does nothing when App.mainActivity is null. Each call replaces the activity's result and
     * permission listeners with ones that forward to the new dialog, so only the most recently
     * opened picker receives them.
     */
    private fun showImagePicker(imageView: ImageView) {
        val mainActivity: MainActivity? = App.mainActivity
        if (mainActivity != null) {
            val dialog = PhotoPickerDialog()
            dialog.setCrop(false)
            dialog.setResultListener { uri ->
                imageView.loadImage(IntentHelperFacade.toPath(uri))
                val filePath = IntentHelperFacade.toPath(uri)
                // Store the picked file for the card side that was tapped
                if (imageView == view?.findViewById<ImageView>(ViewIds.iv_id_card_up)) {
                    idCardUpFile = File(filePath)
                } else {
                    idCardDownFile = File(filePath)
                }
            }
            // The picker relies on the activity forwarding its results
            mainActivity.setActivityResultListener { requestCode, resultCode, data ->
                dialog.onActivityResult(requestCode, resultCode, data)
            }
            // Permission results are forwarded to the dialog in the same way as activity results.
            mainActivity.setPermissionResultListener { requestCode, permissions, grantResults ->
                dialog.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            dialog.show(mainActivity.supportFragmentManager, "image_picker")
        }
    }

    /**
     * The checks run in order: name, Alipay account, ID presence, ID length, up image, down image.
     * The first failure toasts and returns before the loading indicator is shown.
     */
    private fun submitVerifyForm() {
        val realName = view!!.findViewById<EditText>(ViewIds.et_real_name).text?.toString()?.trim()
        if (TextUtils.isEmpty(realName)) {
            ToastHelper.showToast(ResourceCache.getString(R.string.real_name_tip))
            return
        }

        val alipayAccount = view!!.findViewById<EditText>(ViewIds.et_alipay_account).text?.toString()?.trim()
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastHelper.showToast(ResourceCache.getString(R.string.alipay_account_tip))
            return
        }

        val idCard = view!!.findViewById<EditText>(ViewIds.et_id_card).text?.toString()?.trim()
        if (TextUtils.isEmpty(idCard)) {
            ToastHelper.showToast(ResourceCache.getString(R.string.id_card_tip))
            return
        }

        // idCard!! cannot fail here because the empty check has already returned. Only the length
        // is tested: any 18 characters pass, while a 15-character number is rejected.
        if (idCard!!.length != 18) {
            ToastHelper.showToast("请输入正确格式的身份证号")
            return
        }

        if (idCardUpFile == null) {
            ToastHelper.showToast(ResourceCache.getString(R.string.id_card_image_up_tip))
            return
        }

        if (idCardDownFile == null) {
            ToastHelper.showToast(ResourceCache.getString(R.string.id_card_image_down_tip))
            return
        }

        // Loading is shown only after every check passes, and both callbacks hide it again.
        showLoading()
        val request = IdentifyVerifyFileRequest().apply {
            caType = 1
            this.realName = realName
            cardNo = idCard
            this.alipayAccount = alipayAccount
            ca_e_cardImgT = idCardUpFile
            ca_e_cardImgF = idCardDownFile
        }

        ApiClient.request(request, BaseResponse::class.java, {
            hideLoading()
            ToastHelper.showToast(ResourceCache.getString(R.string.verify_success))
            // The session is updated before handleBackPress leaves the form. alipayAccount!! holds
            // because the empty check returned earlier.
            AppSession.setCa(true)
            AppSession.setAlipayAccount(alipayAccount!!)
            handleBackPress()
        }, { errorMsg ->
            hideLoading()
            ToastHelper.showToast(errorMsg)
        })
    }
}
