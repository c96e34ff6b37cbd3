/*
 * Builds a CashBackListFragment whose arguments carry the given type under KEY_TYPE, which
 * initView reads back.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle

class CashBackListFragmentFactory {

    fun createInstance(type: Int): CashBackListFragment {
        val args = Bundle()
        args.putInt(CashBackListFragment.KEY_TYPE, type)
        val cashBack = CashBackListFragment()
        cashBack.arguments = args
        return cashBack
    }
}
