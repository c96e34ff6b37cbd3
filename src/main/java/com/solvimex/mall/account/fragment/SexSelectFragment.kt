/*
 * Lets the user pick male or female and sends the choice as a user-info update. On success the
 * session's sex is updated and the screen closes; on failure the error is shown as a toast. The
 * confirm button starts disabled and is enabled by either choice, so saveSex runs only after sex
 * is set to 1 or 2.
 */
package com.solvimex.mall.account.fragment

import com.bx.mall.R
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.StatusBarHelper
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_sex_select.*

/**
 *  选择性别
 */
class SexSelectFragment : BaseFragment(), Validatable {

    // 3 is the value before any choice, and confirm stays disabled while it holds.
    private var sex: Int = 3

    // This Validatable check posts LoginEvent and always returns false.
    override fun isEnabled(): Boolean {
        LoginEvent.post()
        return false
    }

    override fun initData() {
        StatusBarHelper.applyTopMargin(iv_close, true)
    }

    override fun initView() {
        iv_close.setOnClickListener {
            handleBackPress()
        }
        tv_confirm.isEnabled = false
        iv_male.setOnClickListener {
            sex = 1
            tv_confirm.isEnabled = true
            iv_male.setImageResource(R.mipmap.ic_male_selected)
            iv_female.setImageResource(R.mipmap.ic_female_default)
        }
        iv_female.setOnClickListener {
            sex = 2
            tv_confirm.isEnabled = true
            iv_female.setImageResource(R.mipmap.ic_female_selected)
            iv_male.setImageResource(R.mipmap.ic_male_default)
        }
        tv_confirm.setOnClickListener {
            saveSex()
        }
    }

    private fun saveSex() {
        showLoading()
        // Only sex is filled in the request; the other four fields are sent as null.
        PrefixUrlStore.request(
            UpdateUserInfoRequest(sex, null, null, null, null),
            BaseResponse::class.java,
            {
                hideLoading()
                AppSession.updateSex(sex)
                handleBackPress()
            },
            {
                hideLoading()
                ToastHelper.showToast(it)
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sex_select
    }

}
