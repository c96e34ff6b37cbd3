/*
 * Builds a PaymentSuccessFragment whose arguments carry the cashback amount and order id under the
 * keys its initView reads.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle

class PaymentSuccessFragmentFactory {
    fun newInstance(cashbackCan: String?, oid: String): PaymentSuccessFragment {
        val fragment = PaymentSuccessFragment()
        val bundle = Bundle()
        bundle.putString("key_cashback_can", cashbackCan ?: "0")
        bundle.putString("key_oid", oid)
        fragment!!.setArguments(bundle)
        return fragment
    }
}
