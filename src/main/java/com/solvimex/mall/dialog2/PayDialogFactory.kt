/*
 * Puts the order id, the preset pay method, the price and the cash-back amount into a Bundle under
 * the keys PayDialog reads, then returns a new PayDialog holding that Bundle.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle

class PayDialogFactory {
    fun newInstance(oid: String,
                    payMethod: Int,
                    price: String,
                    cashBackCan: String): PayDialog {
        val args = Bundle()
        args.putString("key_order_oid", oid)
        args.putInt("key_order_pay_method", payMethod)
        args.putString("key_order_price", price)
        args.putString("key_order_cashbackcan", cashBackCan)
        val fragment = PayDialog()
        fragment.arguments = args
        return fragment
    }
}
