/*
 * Lets the user enter an account and save it from a bottom sheet. Confirm trims the text and
 * rejects an empty value with a hint toast. Otherwise it sends an UpdateUserInfoRequest through
 * PrefixUrlStore. On success it stores the account in UserManager, posts UpdateAlipayEvent so
 * subscribers such as WithdrawalConfirmDialog can refresh, and closes the sheet. On failure it
 * shows only the message and leaves the sheet open for another try.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bx.mall.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.event.UpdateAlipayEvent
import com.solvimex.mall.entity.request.UpdateUserInfoRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.ToastHelper

class AlipayBindingDialog:BottomSheetDialogFragment() {
    val simpleName = javaClass.simpleName
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_alipay_binding,
            container,
            false
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener { v-> dialog!!.dismiss() }
        requireView().findViewById<TextView>(ViewIds.tv_confirm).setOnClickListener {
            // Input of only spaces trims to an empty string, so the empty check below catches it;
            // null text stays null and is caught the same way.
            val alipayAccount = requireView().findViewById<EditText>(ViewIds.et_alipay).text?.toString()?.trim()
            if (TextUtils.isEmpty(alipayAccount)) {
                ToastHelper.showToast(ResourceCache.getString(R.string.alipay_hint))
                return@setOnClickListener
            }

            // Only the fifth request field carries a value; the other four are passed as null.
            PrefixUrlStore.request(
                UpdateUserInfoRequest(null,null,null,null,alipayAccount),
                BaseResponse::class.java,
                {
                    ToastHelper.showToast(ResourceCache.getString(R.string.binding_success))
                    // The !! cannot fail here because the empty check above already returned for
                    // null or empty input.
                    UserManager.setAlipayAccount(alipayAccount!!)
                    // Posted after UserManager is updated, so subscribers that re-read UserManager
                    // see the new account.
                    UpdateAlipayEvent.post()
                    dialog?.dismiss()
                },
                {
                    ToastHelper.showToast(it)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because setStyle has to run before the dialog itself is
        // created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
