/*
 * Shows the signed-in user's profile from AppSession and lets the user change the WeChat account
 * and avatar, then sends both in one update request. initView fills the views and wires the
 * listeners. Editing the WeChat field or picking a photo turns the navigation bar's right title
 * into an active save action that calls submitWeChatAccount. The pending changes stay in wxAccount
 * and avatarFile until that request runs; on success the response replaces AppSession.user and the
 * screen is left. Changing the mobile number is handed to UpdateMobileFragment, and an
 * UpdateMobileEvent refreshes the number shown here.
 */
package com.solvimex.mall.account.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.clip.fragment.PhotoPickerDialog
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.event.UpdateMobileEvent
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.LoginResponse
import com.solvimex.mall.util.IntentHelperFacade
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoFragment : BaseFragment() {

    /**
     * Set only when the edited text differs from the stored WeChat id; while null, the request
     * carries no new account.
     */
    private var wxAccount: String? = null
    /**
     * Local file of the photo the user picked; stays null until a photo is chosen, so the request
     * then sends no avatar.
     */
    private var avatarFile: File? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_info
    }

    /**
     * Must return true for onUpdateMobileEvent to receive events.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initData() {
        setupNavigationBar(view!!.findViewById(ViewIds.navigation_bar))
    }

    override fun initView() {
        // The save title starts grey and has no action attached here; it gets the save action only
        // from the text watcher or the picker callback.
        view!!.findViewById<NavigationBar>(ViewIds.navigation_bar)
            .setTitle(ResourceCache.getString(R.string.user_info))
            .setRightTitleVisible(false)
            .setRightTitleColor(ResourceCache.getColor(R.color.text_color_gray_c))
            .setRightTitle(ResourceCache.getString(R.string.save))
        bindUserInfo()
        bindListeners()
    }

    private fun submitWeChatAccount() {
        val editText = view!!.findViewById<EditText>(ViewIds.et_wx_account)
        val newUsername = editText.text?.toString()

        // Unchanged text leaves wxAccount as it was, so a save started by a new avatar alone does
        // not resend the current id.
        if (newUsername != AppSession.user?.weChatId) {
            wxAccount = newUsername
        }

        showLoading()
        // Only the WeChat account and avatar slots of the request are filled; every other field is
        // passed as null.
        PrefixUrlStore.send(
            UpdateUserInfoRequest(null , null,  null, wxAccount, null, null , avatarFile),
            LoginResponse::class.java,
            { result ->
                hideLoading()
                ToastHelper.showToast(ResourceCache.getString(R.string.update_success))
                // Replaces the whole cached user with the server's copy, so anything reading
                // AppSession later sees the updated account and avatar.
                AppSession.user = result.data
                handleBackPress()
            },
            { error ->
                hideLoading()
                ToastHelper.showToast(error)
            }
        )
    }

    private fun bindUserInfo() {
        val ivPortrait = view!!.findViewById<ImageView>(ViewIds.iv_portrait)
        ivPortrait.loadImage(AppSession.user?.faceUrl, R.mipmap.ic_default_portrait, true)
        view!!.findViewById<TextView>(ViewIds.tv_username).text = AppSession.user?.username
        view!!.findViewById<TextView>(ViewIds.tv_user_id).text = AppSession.user?.uid
        view!!.findViewById<EditText>(ViewIds.et_wx_account).setText(AppSession.user?.weChatId)
        view!!.findViewById<TextView>(ViewIds.tv_mobile).text = AppSession.user?.mobile
        // Codes 1 and 2 get their own labels and 0 gets the not-set label; any other value,
        // including a null user, gets the private label.
        when (AppSession.user?.sex) {
            1 -> view!!.findViewById<TextView>(ViewIds.tv_sex).text = "男"
            2 -> view!!.findViewById<TextView>(ViewIds.tv_sex).text = "女"
            0 -> view!!.findViewById<TextView>(ViewIds.tv_sex).text = "未设置"
            else -> view!!.findViewById<TextView>(ViewIds.tv_sex).text = "保密"
        }
        // Levels "101" to "103" show the matching badge and "0" hides it; any other level, or a
        // null user, leaves the badge as the layout set it.
        when (AppSession.user?.level) {
            "101" -> {
                val iv = view!!.findViewById<ImageView>(ViewIds.iv_agency)
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.mipmap.ic_agency_level_1)
            }
            "102" -> {
                val iv = view!!.findViewById<ImageView>(ViewIds.iv_agency)
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.mipmap.ic_agency_level_2)
            }
            "103" -> {
                val iv = view!!.findViewById<ImageView>(ViewIds.iv_agency)
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.mipmap.ic_agency_level_3)
            }
            "0" -> {
                val iv = view!!.findViewById<ImageView>(ViewIds.iv_agency)
                iv.visibility = View.GONE
            }
        }
    }

    private fun bindListeners() {
        view!!.findViewById<TextView>(ViewIds.tv_mobile).setOnClickListener {
            showUnbindDialog()
        }
        view!!.findViewById<TextView>(ViewIds.tv_mobile_tip).setOnClickListener {
            showUnbindDialog()
        }
        view!!.findViewById<EditText>(ViewIds.et_wx_account).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: with stored id "abc", typing "abcd" activates save, while going back to
                // "abc" or clearing the field greys it out again. The editable is asserted
                // non-null.
                if (s!!.isNotEmpty() && (s.toString() != AppSession.user?.weChatId)) {
                    view!!.findViewById<NavigationBar>(ViewIds.navigation_bar)
                        .setRightTitleColor(ResourceCache.getColor(R.color.text_color_black_2))
                        .setRightTitleAction(ResourceCache.getString(R.string.save)) { submitWeChatAccount() }
                } else {
                    view!!.findViewById<NavigationBar>(ViewIds.navigation_bar)
                        .setRightTitleColor(ResourceCache.getColor(R.color.text_color_gray_c))
                        .setRightTitle(ResourceCache.getString(R.string.save))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view!!.findViewById<ImageView>(ViewIds.iv_portrait).setOnClickListener {
            openImagePicker()
        }
    }

    private fun openImagePicker() {
        // Without a main activity the picker is not opened at all.
        val mainActivity = App.getMainActivity() ?: return
        PhotoPickerDialog().apply {
            setCrop(true)
            setResultListener { uri ->
                val ivAvatar = this@UserInfoFragment.view!!.findViewById<ImageView>(ViewIds.iv_portrait)
                // The preview loads from the local path before anything is uploaded.
                ivAvatar.loadImage(IntentHelperFacade.getPathFromUri(uri), R.mipmap.ic_default, true)
                avatarFile = File(IntentHelperFacade.getPathFromUri(uri))
                this@UserInfoFragment.view!!.findViewById<NavigationBar>(ViewIds.navigation_bar)
                    .setRightTitleColor(ResourceCache.getColor(R.color.text_color_black_2))
                    .setRightTitleAction(ResourceCache.getString(R.string.save)) { submitWeChatAccount() }
            }
            // The dialog is shown through the main activity's fragment manager, so that activity's
            // result and permission callbacks are forwarded to the dialog here.
            mainActivity.setActivityResultListener { requestCode, resultCode, data ->
                onActivityResult(requestCode, resultCode, data)
            }
            mainActivity.setPermissionResultListener { requestCode, permissions, grantResults ->
                onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }.show(mainActivity.supportFragmentManager, "image_picker")
    }

    private fun showUnbindDialog() {
        // Confirming opens UpdateMobileFragment; cancelling only closes the dialog.
        ConfirmDialog(context!!)
            .setTitleText("是否要更改绑定手机")
            .setNegativeButton("取消")
            .setPositiveButton("确定") {
                addFragment(UpdateMobileFragment())
            }
            .show()
    }

    /**
     * Runs on the main thread because it touches views. The number comes from AppSession rather
     * than from the event, so it shows whatever AppSession holds when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMobileEvent(event: UpdateMobileEvent) {
        view!!.findViewById<TextView>(ViewIds.tv_mobile).text = AppSession.user?.mobile
    }
}
