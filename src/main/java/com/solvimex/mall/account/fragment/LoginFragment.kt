/*
 * Runs a phone-and-code login screen. Two text watchers keep the login button enabled only while
 * both fields hold text, and a 60-second countdown controls when another code can be requested.
 * Sending the code and logging in are separate requests through PrefixUrlStore. The single
 * countDownTimer is shared state: a successful code request starts it, and the WeChat button, a
 * successful login and isEnabled each cancel it. A successful login stores the user in AppSession,
 * then either opens SexSelectFragment or posts LoginEvent, and removes this fragment 200 ms later.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.bx.mall.R
import com.solvimex.mall.ad.ShareConfig
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.entity.event.CloseLoginPageEvent
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.request.LoginRequest
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.LoginResponse
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.web.WebFragment
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment(), Validatable {

    // Counts down 60 seconds in 1-second ticks. While it runs, the get-code button is greyed and
    // disabled, and onFinish enables it again.
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Safe calls make a tick that arrives after the view is gone do nothing instead of
            // throwing.
            tv_get_code?.setTextColor(
                ResourceCache.getColor(
                    R.color.text_color_gray_c
                )
            )
            // Integer division truncates, so 59,400 ms left shows as 59.
            tv_get_code?.text = "${millisUntilFinished / 1000}秒后重新获取"
            tv_get_code?.isEnabled = false
        }

        override fun onFinish() {
            // The WeChat click handler also calls this directly, so it serves as the reset for the
            // get-code button.
            tv_get_code?.setTextColor(Color.parseColor("#FF6474"))
            tv_get_code?.text = "获取验证码"
            tv_get_code?.isEnabled = true
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setSplitVisible(true)

        et_phone.typeface = ResourceCache.typeface
        et_code.typeface = ResourceCache.typeface
        // LinkMovementMethod passes taps to the ClickableSpans appended below; without it the
        // agreement words would not respond.
        tv_warning.movementMethod = LinkMovementMethod.getInstance()
        tv_warning.text = "登录注册代表同意"
        // Each agreement word gets its own span, so each opens its own URL in a WebFragment.
        tv_warning.append(createAgreementText("用户协议") {
            addFragment(
                WebFragment.newInstance(WebUrlHolder.registerUrl())
            )
        })
        tv_warning.append("和")
        tv_warning.append(createAgreementText("隐私协议") {
            addFragment(
                WebFragment.newInstance(
                    WebUrlHolder.privacyUrl()
                )
            )
        })

        bindTextWatchers()

        tv_login.setOnClickListener {
            login()
        }

        tv_get_code.setOnClickListener {
            sendVerificationCode()
        }

        iv_phone_clear.setOnClickListener {
            et_phone.setText("")
        }
        iv_wx.setOnClickListener {
            // WeChat answers in WeChatResActivity, which logs in with the returned code.
            ShareConfig.wxApi?.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
            // cancel alone would stop the ticks but leave the button disabled and showing the
            // seconds left, so onFinish is called to restore its label, colour and enabled state.
            countDownTimer.cancel()
            countDownTimer.onFinish()
        }
    }

    // Covers the whole text, 0 to length, with one ClickableSpan. updateDrawState replaces the
    // default link look with blue and no underline.
    private fun createAgreementText(text: String, action: (View) -> Unit): CharSequence {
        return SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = action(widget)
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ResourceCache.getColor(R.color.text_color_blue)
                    ds.isUnderlineText = false
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Each watcher enables login when its own field has text and the other field is non-empty, and
    // disables it as soon as its own field is empty. For example, phone "138" with an empty code
    // stays disabled, and typing "1" into the code enables it.
    private fun bindTextWatchers() {
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    iv_phone_clear.visibility = View.VISIBLE
                    // Filled fields use 17sp and empty fields use 14sp. The size switches on each
                    // change between empty and non-empty.
                    et_phone.textSize = 17f
                    if (!TextUtils.isEmpty(et_code!!.text?.toString())) {
                        tv_login.isEnabled = true
                    }
                } else {
                    iv_phone_clear.visibility = View.GONE
                    et_phone.textSize = 14f
                    tv_login.isEnabled = false
                }
            }
        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    et_code.textSize = 17f
                    if (!TextUtils.isEmpty(et_phone!!.text?.toString())) {
                        tv_login.isEnabled = true
                    }
                } else {
                    et_code.textSize = 14f
                    tv_login.isEnabled = false
                }
            }
        })
    }

    private fun sendVerificationCode() {
        val phone = et_phone.text?.toString()?.trim()
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("请输入手机号！")
            return
        }
        if (!CommonUtils.isMobileNumber(phone!!)) {
            ToastHelper.showToast("请输入正确的手机号！")
            return
        }
        showLoading()
        // Disabled before the request so repeated taps send nothing while it is in flight. On
        // success the countdown takes over; on failure the button is re-enabled one second later.
        tv_get_code.isEnabled = false
        PrefixUrlStore.request(
            PhoneCodeRequest(phone, 1),
            BaseResponse::class.java,
            {
                hideLoading()
                ToastHelper.showToast("获取验证码成功。")
                countDownTimer.start()
            },
            {
                hideLoading()
                ToastHelper.showToast(it)
                tv_get_code.text = "1秒"
                // After 1000 ms this restores the label and re-enables the button, with safe calls
                // in case the view is gone.
                CommonUtils.runOnUI(1000) {
                    tv_get_code?.text = "获取验证码"
                    tv_get_code?.isEnabled = true
                }
            }
        )
    }

    // Always returns false and always stops the countdown. The close event is posted only when
    // nobody is logged in.
    override fun isEnabled(): Boolean {
        if (!AppSession.isLoggedIn()) {
            CloseLoginPageEvent.post()
        }
        countDownTimer.cancel()
        return false
    }

    // Checks run in a fixed order and stop at the first failure: phone empty, phone format, code
    // empty, then code length. The trimmed code must be exactly 6 characters, so "12345" and
    // "1234567" are both rejected before any request is sent.
    private fun login() {
        val phone = et_phone!!.text?.toString()?.trim()
        if (TextUtils.isEmpty(phone)) { ToastHelper.showToast("请输入手机号！"); return }
        if (!CommonUtils.isMobileNumber(phone!!)) { ToastHelper.showToast("请输入正确的手机号！"); return }

        val code = et_code!!.text?.toString()?.trim()
        if (TextUtils.isEmpty(code)) { ToastHelper.showToast("请输入验证码！"); return }
        if (code!!.length != 6) { ToastHelper.showToast("请输入6位验证码！"); return }

        showLoading()
        PrefixUrlStore.request(
            LoginRequest(phone, code, 2),
            LoginResponse::class.java,
            {
                hideLoading()
                ToastHelper.showToast("登录成功！")
                // The user is stored before either branch runs, and the timer is cancelled so it
                // cannot tick after the login succeeds.
                AppSession.setUser(it.data)
                countDownTimer.cancel()
                // Users without a sex set go to SexSelectFragment first
                if (it.data!!.sex == null || it.data!!.sex == 0) {
                    addFragment(
                        SexSelectFragment()
                    )
                } else {
                    LoginEvent.post()
                }
                // Removal waits 200 ms, after the next fragment is added or the event is posted.
                // The fragment removes itself with its own transaction.
                CommonUtils.runOnUI(200) {
                    activity?.supportFragmentManager!!.beginTransaction().remove(this).commit()
                }
            },
            {
                hideLoading()
                ToastHelper.showToast(it)
            }
        )
    }
}
