/*
 * Collects a real name and an identity card number, checks them on the device, and sends them as
 * an IdentifyVerifyRequest through PrefixUrlStore. Checks run top to bottom and stop at the first
 * failure with a toast, so the request is built only when both fields pass. On success the dialog
 * posts OrderIdentityVerifyEvent and then closes. On failure it shows the returned message and
 * closes as well.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.event.OrderIdentityVerifyEvent
import com.solvimex.mall.entity.request.IdentifyVerifyRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.ToastUtils

class IdentifyVerifyDialog : SafeDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_order_identify_verify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel closes the dialog without sending anything.
        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener { dialog!!.dismiss() }
        requireView().findViewById<TextView>(ViewIds.tv_submit).setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        // The text is trimmed first, so input made only of spaces counts as empty.
        var realName = requireView().findViewById<EditText>(ViewIds.et_real_name).text?.toString()?.trim()
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入真实姓名")
            return
        }

        var idCard = requireView().findViewById<EditText>(ViewIds.et_id_card).text?.toString()?.trim()
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast("请输入身份证号")
            return
        }
        // Only the length is checked: 17 or 19 characters are rejected, and any 18 characters go
        // on to the server.
        if (idCard!!.length != 18) {
            ToastUtils.showToast("请输入正确格式的身份证号")
            return
        }

        // Every show here is matched by one hideActivityLoading call, whether the request
        // succeeds or fails.
        showActivityLoading()
        val request = IdentifyVerifyRequest()
        request.caType = 2
        request.realName = realName
        request.cardNo = idCard

        PrefixUrlStore.request(request, BaseResponse::class.java, {
            ToastUtils.showToast("验证成功")
            // The event is posted before the dismiss, so listeners learn of the verification even
            // though this dialog then goes away.
            OrderIdentityVerifyEvent.post()
            hideActivityLoading()
            dialog?.dismiss()
        }, {
            hideActivityLoading()
            ToastUtils.showToast(it)
            dialog?.dismiss()
        })
    }
}
