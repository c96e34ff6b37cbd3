/*
 * Runs the change-mobile-number screen. Text in the phone field enables the get-code button.
 * Requesting a code sends PhoneCodeRequest and starts a 60-second countdown that keeps that button
 * disabled. The navigation bar's confirm action checks the phone and a 6-character code, then
 * sends UpdateUserInfoRequest. On success it stores the number in UserManager, posts
 * UpdateMobileEvent and calls handleBackPress; on failure it resets the button through the timer's
 * onFinish. The one countDownTimer is shared by the request, submit and teardown paths.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.event.UpdateMobileEvent
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar

class UpdateMobileFragment : BaseFragment() {

    // 60 s countdown before another code may be requested
    private val countDownTimer: CodeCountDownTimer = CodeCountDownTimer(60 * 1000L, 1000L)

    override fun initData() {
        setupNavigationBar(view!!.findViewById(ViewIds.navigation_bar));
    }

    override fun initView() {
        view!!.findViewById<NavigationBar>(ViewIds.navigation_bar)
            .setTitle("修改手机号")
            .setRightTitleVisible(false)
            .setRightTitleColor(ResourceCache.getColor(R.color.text_color_black_2))
            .setRightTitleAction("确定") { submitUpdate() }

        addPhoneWatcher()

        view!!.findViewById<TextView>(ViewIds.tv_get_code)
            .setOnClickListener { requestPhoneCode() }
    }

    private fun addPhoneWatcher() {
        view!!.findViewById<EditText>(ViewIds.et_phone)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Runs on every edit, including during a countdown; typing then can re-enable the
                // button, and the next onTick disables it again.
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        view!!.findViewById<TextView>(ViewIds.tv_get_code).isEnabled = true
                        view!!.findViewById<TextView>(ViewIds.tv_get_code).setTextColor(ResourceCache.getColor(R.color.text_color_ff6474))
                    } else {
                        view!!.findViewById<TextView>(ViewIds.tv_get_code).isEnabled = false
                        view!!.findViewById<TextView>(ViewIds.tv_get_code).setTextColor(ResourceCache.getColor(R.color.text_color_gray_c))
                    }
                }
            })
    }

    private fun requestPhoneCode() {
        val phone = view!!.findViewById<EditText>(ViewIds.et_phone)
            .text?.toString()?.trim()

        // TextUtils.isEmpty treats both null and "" as empty, so the later phone!! cannot hit a
        // null.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("请输入手机号！")
            return
        }

        if (!CommonUtils.helper.isMobileNumber(phone!!)) {
            ToastHelper.showToast("请输入正确的手机号！")
            return
        }

        showLoading()
        // Disabled before the request so repeated taps cannot send another request while this one
        // is pending.
        view!!.findViewById<TextView>(ViewIds.tv_get_code).isEnabled = false

        AppSession.request(PhoneCodeRequest(phone, 3), BaseResponse::class.java, {
            hideLoading()
            ToastHelper.showToast("获取验证码成功。")
            // Countdown starts only after the server accepts the request, so a failed request
            // never locks the button for 60 s.
            countDownTimer.start()
        }, { msg ->
            hideLoading()
            ToastHelper.showToast(msg)
            // Restores the button after a one-second delay, using safe calls because the view may
            // be destroyed by then.
            CommonUtils.helper.runOnUI(1000L) {
                view?.findViewById<TextView>(ViewIds.tv_get_code)
                    ?.text = "获取验证码"
                view?.findViewById<TextView>(ViewIds.tv_get_code)
                    ?.isEnabled = true
            }
        })
    }

    private fun submitUpdate() {
        val mobile = view!!.findViewById<EditText>(ViewIds.et_phone)
            .text?.toString()?.trim()
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast("请输入手机号！")
            return
        }
        if (!CommonUtils.helper.isMobileNumber(mobile!!)) {
            ToastHelper.showToast("请输入正确的手机号！")
            return
        }
        val code = view!!.findViewById<EditText>(ViewIds.et_code)
            .text?.toString()?.trim()
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码！")
            return
        }

        // Length is checked on the trimmed text: "12345" or "1234567" is rejected, while " 123456
        // " passes as "123456".
        if (code!!.length != 6) {
            ToastHelper.showToast("请输入6位验证码！")
            return
        }

        showLoading()
        AppSession.request(UpdateUserInfoRequest(null, code, mobile, null, null), BaseResponse::class.java, {
            hideLoading()
            ToastHelper.showToast("修改成功！")
            // The cached mobile is updated and the event posted before leaving, so other screens
            // see the new number.
            UserManager.setMobile(mobile)
            UpdateMobileEvent.post()
            countDownTimer.cancel()
            handleBackPress()
        }, { error ->
            hideLoading()
            ToastHelper.showToast(error)
            // cancel() does not call onFinish, so onFinish is invoked directly to reset the button
            // text and re-enable it at once.
            countDownTimer.cancel()
            countDownTimer.onFinish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_update_mobile
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer so no tick or finish callback runs against a view that has been
        // destroyed.
        countDownTimer.cancel()
    }

    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            if (view != null) {
                view!!.findViewById<TextView>(ViewIds.tv_get_code).text =
                    "${millisUntilFinished / 1000}秒后重新获取"
            }
            view!!.findViewById<TextView>(ViewIds.tv_get_code).apply {
                isEnabled = false
            }
        }

        /**
         * Reached when the 60 s end and also from submitUpdate's error path, which leaves the
         * button enabled with its default text.
         */
        override fun onFinish() {
            view!!.findViewById<TextView>(ViewIds.tv_get_code).apply {
                text = "获取验证码"
                isEnabled = true
            }
        }
    }
}
