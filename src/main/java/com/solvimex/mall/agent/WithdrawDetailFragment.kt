/*
 * Shows the review status of one withdrawal request. newInstance stores the record in the
 * arguments Bundle, and initView reads it back, filling in the progress steps, account, amount,
 * times and an optional note. extractState picks each branch: 1 keeps progress at the first step
 * and hides the update time. 3 uses success wording. 4 also shows the note. Any other value uses
 * the reply wording.
 */
package com.solvimex.mall.agent

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.WithdrawRecordBean
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DateUtilsHolder
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_withdraw_detail.*

/**
 * 审核详情
 */
class WithdrawDetailFragment : BaseFragment() {
    companion object {
        /**
         * The record travels as a Serializable argument so it survives fragment recreation. The
         * key must match the one read in initView.
         */
        fun newInstance(withdrawRecord: WithdrawRecordBean): WithdrawDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable("key_withdraw_record", withdrawRecord)
            return WithdrawDetailFragment().apply { arguments = bundle }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_withdraw_detail

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The safe cast yields null when arguments are absent, the key is missing or the value is
        // another type. All three cases end with a toast and a back press.
        val withdrawRecordBean = arguments?.getSerializable("key_withdraw_record") as? WithdrawRecordBean
        if (withdrawRecordBean == null) {
            ToastHelper.showToast("arguments error !")
            handleBackPress()
            return
        }
        navigation_bar.setTitleRes(R.string.withdraw_detail)
        // Every state except 1 marks steps 2 and 3 as reached. For example, state 4 selects both
        // icons but labels step 3 with withdraw_state_3. Only state 3 gets the success label.
        if (withdrawRecordBean.extractState != 1) {
            iv_state2.setImageResource(R.mipmap.ic_selected)
            iv_state3.setImageResource(R.mipmap.ic_selected)
            v_state_line2.setBackgroundResource(R.color.text_color_black_2)
            tv_state3.setText(if (withdrawRecordBean.extractState == 3) R.string.withdraw_already_success else R.string.withdraw_state_3)
        }
        // Example result: the way text followed by the account in parentheses.
        tv_type.text = withdrawRecordBean.getWayText() + " (${withdrawRecordBean.payAccount})"
        tv_money.text = ResourceCache.formatResource(R.string.money_with_unit, withdrawRecordBean.money)
        tv_time_apply.text = DateUtilsHolder.format(withdrawRecordBean.c_time)
        // The if expression both fills the update-time texts and yields the visibility. So u_time
        // is formatted only when state is not 1.
        cl_update_time.visibility = if (withdrawRecordBean.extractState != 1) {
            tv_time_update_text.setText(if (withdrawRecordBean.extractState == 3) R.string.withdraw_already_success_time else R.string.withdraw_reply_time)
            tv_time_update.text = DateUtilsHolder.format(withdrawRecordBean.u_time)
            View.VISIBLE
        } else {
            View.GONE
        }
        cl_desc.visibility = if (withdrawRecordBean.extractState == 4) {
            // TextUtils.isEmpty is true for both null and "", and either one falls back to the
            // placeholder. lineCount is only known after the text is laid out, so the alignment is
            // picked after a short delay.
            tv_desc.text = if (TextUtils.isEmpty(withdrawRecordBean.descInfo)) "无" else withdrawRecordBean.descInfo
            // Multi-line descriptions are left-aligned, a single line stays right-aligned
            CommonUtils.helper.runDelayed(50){ tv_desc.gravity = if (tv_desc.lineCount > 1) Gravity.LEFT else Gravity.RIGHT }
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
