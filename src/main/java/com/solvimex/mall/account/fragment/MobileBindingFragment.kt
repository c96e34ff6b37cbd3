/*
 * Drives a screen for binding a mobile number with an SMS code. initView wires input styling and
 * buttons, sendVerifyCode checks the number and requests a code, and bindPhone checks number and
 * code before submitting both through PrefixUrlStore. A shared 60-second CountDownTimer keeps the
 * get-code button locked while a code is pending. The bind, cancel and isEnabled paths each cancel
 * that timer so its ticks stop. Cancel and isEnabled also clear the session user, while a
 * successful bind stores the phone, posts LoginEvent and removes the fragment.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.entity.event.CloseLoginPageEvent
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar

class MobileBindingFragment : BaseFragment(), Validatable {

    override fun getLayoutId(): Int = R.layout.fragment_mobile_binding

    /**
     * Clears the session user, posts CloseLoginPageEvent only when AppSession then reports no
     * login, and always returns false.
     */
    override fun isEnabled(): Boolean {
        // Stops ticks so they do not touch this page after it is gone.
        countDownTimer.cancel()
        AppSession.setUser(null)
        if (!AppSession.isLoggedIn()) {
            CloseLoginPageEvent.post()
        }
        return false
    }

    override fun initData() {
        setupNavigationBar(requireView().findViewById<NavigationBar?>(ViewIds.navigation_bar))
    }

    /**
     * Fonts and the warning text are set once here; everything after that reacts to edits and taps
     * through the watchers and click listeners wired below.
     */
    override fun initView() {
        requireView().findViewById<NavigationBar?>(ViewIds.navigation_bar)!!.setSplitVisible(true)
        requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!.setTypeface(ResourceCache.getTypeface())
        requireView().findViewById<AppCompatEditText?>(ViewIds.et_code)!!.setTypeface(ResourceCache.getTypeface())
        requireView().findViewById<TextView?>(ViewIds.tv_warning)!!.setText(ResourceCache.getText(R.string.text_login_warning))
        bindTextWatchers()
        requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setOnClickListener({ sendVerifyCode() })
        // Emptying the field fires the phone watcher, which hides this icon again and drops the
        // font back to 14.
        requireView().findViewById<ImageView?>(ViewIds.iv_phone_clear)!!.setOnClickListener({
            requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!.setText(
                ""
            )
        })
        requireView().findViewById<TextView?>(ViewIds.tv_binding)!!.setOnClickListener({ bindPhone() })
        // The timer is stopped before handleBackPress so onTick cannot call requireView on a page
        // that is gone, and the session user is cleared so the abandoned binding keeps no user.
        requireView().findViewById<TextView?>(ViewIds.tv_cancel)!!.setOnClickListener(View.OnClickListener {
            countDownTimer.cancel()
            AppSession.setUser(null)
            handleBackPress()
        })
    }

    /**
     * Each watcher sets its field to 17 while it holds text and 14 when empty, so typed text and
     * hint render at different sizes; the phone watcher also shows the clear icon only while text
     * is present.
     */
    private fun bindTextWatchers() {
        requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.length > 0) {
                        requireView().findViewById<ImageView?>(ViewIds.iv_phone_clear)!!
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!
                            .setTextSize(17f)
                    } else {
                        requireView().findViewById<ImageView?>(ViewIds.iv_phone_clear)!!
                            .setVisibility(View.GONE)
                        requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!
                            .setTextSize(14f)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        requireView().findViewById<AppCompatEditText?>(ViewIds.et_code)!!
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.length > 0) {
                        requireView().findViewById<AppCompatEditText?>(ViewIds.et_code)!!
                            .setTextSize(17f)
                    } else {
                        requireView().findViewById<AppCompatEditText?>(ViewIds.et_code)!!
                            .setTextSize(14f)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
    }

    /**
     * Uses the same phone checks as bindPhone, an empty field first and then the mobile format,
     * and sends no request if either fails.
     */
    private fun sendVerifyCode() {
        val phone = requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!.text?.toString()?.trim()
        if(TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("请输入手机号！")
            return
        }
        if(!CommonUtils.helper.isMobileNumber(phone!!)) {
            ToastHelper.showToast("请输入正确的手机号！");
            return
        }
        // The button is disabled before the request so repeated taps cannot send several codes; on
        // success it stays disabled through the countdown until onFinish re-enables it.
        showLoading()
        requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setEnabled(false)
        PrefixUrlStore.post(
            PhoneCodeRequest(phone!!, 3),
            BaseResponse::class.java, {
                hideLoading()
                ToastHelper.showToast("获取验证码成功。")
                countDownTimer.start();
            },{
                hideLoading()
                ToastHelper.showToast(it)
                // On failure the button shows 1秒 for one second, then resets; the delayed lambda
                // uses view?. so it does nothing if the page's view is gone by then.
                requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setText("1秒");
                CommonUtils.helper.runOnUI(1000,{
                    view?.findViewById<TextView?>(ViewIds.tv_get_code)?.setText("获取验证码");
                    view?.findViewById<TextView?>(ViewIds.tv_get_code)?.setEnabled(true);
                })
            }
        )
    }

    /**
     * Checks run in order: a non-empty phone, a valid mobile format, a non-empty code, then
     * exactly six characters. The first failure shows its toast and stops, so a valid phone with
     * code 12345 stops at the length check and sends no request.
     */
    private fun bindPhone() {
        val phone = requireView().findViewById<AppCompatEditText?>(ViewIds.et_phone)!!.text?.toString()?.trim()
        if(TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("请输入手机号！")
            return
        }
        if(!CommonUtils.helper.isMobileNumber(phone!!)) {
            ToastHelper.showToast("请输入正确的手机号！");
            return
        }
        val code = requireView().findViewById<AppCompatEditText?>(ViewIds.et_code)!!.text?.toString()?.trim()
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码！");
            return
        }
        if (code!!.length != 6) {
            ToastHelper.showToast("请输入6位验证码！");
            return
        }
        showLoading()
        // Only the code and phone slots of the request are filled; the other three are null.
        PrefixUrlStore.post(
            UpdateUserInfoRequest(null, code, phone, null, null),
            BaseResponse::class.java, {
                hideLoading()
                ToastHelper.showToast("绑定成功！")
                // The phone is saved to the session before LoginEvent is posted.
                AppSession.setPhone(phone)
                countDownTimer.cancel()
                LoginEvent.post()
                activity?.supportFragmentManager!!.beginTransaction().remove(this).commit()
            }, {
                hideLoading()
                ToastHelper.showToast(it)
                // cancel alone does not run onFinish, so onFinish is called directly to restore
                // the button's colour, label and enabled state at once.
                countDownTimer.cancel()
                countDownTimer.onFinish()
            })
    }

    /**
     * Counts down 60000 ms with a tick about every 1000 ms; both callbacks use requireView, so the
     * timer has to be cancelled before the view is destroyed.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setTextColor(
                ResourceCache.getColor(
                    R.color.text_color_gray_c
                )
            )
            // Integer division drops the fraction, so 42500 ms left shows 42秒后重新获取.
            requireView().findViewById<TextView?>(ViewIds.tv_get_code)?.setText((millisUntilFinished / 1000).toString() + "秒后重新获取")
            requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setEnabled(false)
        }

        override fun onFinish() {
            requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!
                .setTextColor(Color.parseColor("#FF6474"))
            requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setText("获取验证码")
            requireView().findViewById<TextView?>(ViewIds.tv_get_code)!!.setEnabled(true)
        }
    }
}
