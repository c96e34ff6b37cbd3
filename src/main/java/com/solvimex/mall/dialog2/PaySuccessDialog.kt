/*
 * Shown after a payment, this dialog displays the cash-back amount in the title and as a money
 * figure, and lets the user share a cash-back page for the order. PaySuccessDialogFactory supplies
 * the amount and the order id as arguments. onViewCreated fills in the texts and wires the close
 * and receive buttons, and onResume sizes the window.
 */
package com.solvimex.mall.dialog2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.share.ShareDialogFragment.ShareHelper
import com.solvimex.mall.util.DisplayUtilsHolder

class PaySuccessDialog : SafeDialogFragment() {
    companion object {
        val factory = PaySuccessDialogFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay_success, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cashBackCan = arguments?.getString("key_cashback_can")

        // 字体
        requireView().findViewById<TextView>(ViewIds.tv_money).typeface = ResourceUtils.getTypeface()
        requireView().findViewById<TextView>(ViewIds.tv_title).typeface = ResourceUtils.getTypeface()
        // The cash-back amount must be present. With "12.5", the money field below reads "￥12.5".
        requireView().findViewById<TextView>(ViewIds.tv_title).text = ResourceUtils.getFormattedHtmlText(R.string.pay_success_dialog_title, cashBackCan!!)
        requireView().findViewById<TextView>(ViewIds.tv_money).text = "￥$cashBackCan"

        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener { dialog!!.dismiss() }
        val oid = arguments?.getString("key_oid")
        requireView().findViewById<TextView>(ViewIds.tv_receive).setOnClickListener {
            // A missing order id becomes an empty string for the URL. The last share argument is
            // "oid," followed by the id, for example "oid,1001".
            val url = WebUrlHolder.cashbackUrl(oid ?: "")
            ShareHelper.shareResources(url, R.string.share_title_back_cash, R.string.share_content_back_cash, "oid," + oid)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, when the dialog window exists. The width is 85% of the screen, so
        // a 1080-pixel screen gives 918 pixels, and the height fits the content.
        dialog!!.window!!.setLayout((DisplayUtilsHolder.getScreenWidth() * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
