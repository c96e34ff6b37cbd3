/*
 * Builds a WithdrawalConfirmDialog with an arguments Bundle holding the type under "key_type" and
 * the amount under "key_money", the keys the dialog reads back.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle

class WithdrawalConfirmDialogFactory {
    fun newInstance(type:Int,money:String): WithdrawalConfirmDialog {
        val bundle = Bundle()
        bundle.putInt("key_type", type)
        bundle.putString("key_money", money)
        val withdrawalConfirmDialog = WithdrawalConfirmDialog()
        withdrawalConfirmDialog.arguments = bundle
        return withdrawalConfirmDialog
    }
}
