/*
 * Stores the cash-back amount and the order id under the keys PaySuccessDialog reads, then returns
 * that dialog with those arguments.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle

class PaySuccessDialogFactory {
    fun newInstance(cashBackCan: String?, oid: String): PaySuccessDialog {
        val args = Bundle()
        args.putString("key_cashback_can", cashBackCan)
        args.putString("key_oid", oid)
        val fragment = PaySuccessDialog()
        fragment.arguments = args
        return fragment
    }
}
