/*
 * A bottom sheet that lets the user pick WeChat Pay or Alipay for an order and then starts the
 * payment. PayDialogFactory fills the arguments with the order id, the preset method, the price
 * and the cash-back amount. onViewCreated reads them, shows the price, and keeps selectedPayMethod
 * in step with the two tick icons through updatePayIcons. Tapping pay closes the sheet and passes
 * the order to ShareConfig.pay with the current method.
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fentenix.alpha.sdk.main.PayEntry
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.ShareConfig
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.util.CommonUtils

class PayDialog : BottomSheetDialogFragment() {
    companion object {
        val factory = PayDialogFactory()
    }

    /**
     * Holds the simple class name, "PayDialog".
     */
    val dialogTag = javaClass.simpleName

    /**
     * After onViewCreated this is always 1 or 2, because any other value is replaced by a click on
     * the WeChat row.
     */
    private var selectedPayMethod: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay_method_select, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PayEntry.init(activity, "YOUR_FENTENIX_APP_ID", CommonUtils.getChannel())
        val oid = arguments?.getString("key_order_oid")
        // A missing key makes getInt return 0, which the check below treats as no valid method.
        selectedPayMethod = arguments?.getInt("key_order_pay_method")
        // The price must parse as a number. For example, "19.9" becomes 19.9 for the formatted pay
        // label.
        val price = arguments?.getString("key_order_price")!!
        val cashBackCan = arguments?.getString("key_order_cashbackcan")!!

        requireView().findViewById<TextView>(ViewIds.tv_pay).text =
            ResourceUtils.getFormattedString(R.string.pay, price.toDouble())
        requireView().findViewById<ImageView>(ViewIds.iv_close)
            .setOnClickListener { dialog!!.dismiss() }
        // Draws the icons for the preset method before the listeners exist, so a preset of 2 shows
        // Alipay ticked straight away.
        updatePayIcons()
        requireView().findViewById<TextView>(ViewIds.tv_wechat_pay).setOnClickListener {
            selectedPayMethod = 1
            updatePayIcons()
        }
        requireView().findViewById<TextView>(ViewIds.tv_alipay).setOnClickListener {
            selectedPayMethod = 2
            updatePayIcons()
        }
        // This runs after the listener is attached, so the starting selection is 1 when the
        // arguments carry no valid method.
        if (selectedPayMethod != 1 && selectedPayMethod != 2) {
            requireView().findViewById<TextView>(ViewIds.tv_wechat_pay).performClick()
        }

        // Without an order id, tapping pay only closes the dialog. The chosen method goes to the
        // payment.
        requireView().findViewById<TextView>(ViewIds.tv_pay).setOnClickListener {
            dismiss()
            val payActivity = activity!!
            if (oid != null) {
                ShareConfig.pay(payActivity, oid, cashBackCan, selectedPayMethod ?: 1)
            }
        }
    }

    // 1: WeChat Pay, 2: Alipay
    private fun updatePayIcons() {
        requireView().findViewById<ImageView>(ViewIds.iv_select_wechat_pay)
            .setImageResource(if (selectedPayMethod != null && selectedPayMethod == 1)
                R.mipmap.ic_selected else R.mipmap.ic_unselected)
        requireView().findViewById<ImageView>(ViewIds.iv_select_alipay)
            .setImageResource(if (selectedPayMethod != null && selectedPayMethod == 2)
                R.mipmap.ic_selected else R.mipmap.ic_unselected)
    }

    /**
     * The bottom sheet theme is set in onCreate so that it is in place before the dialog itself is
     * created later in the lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
