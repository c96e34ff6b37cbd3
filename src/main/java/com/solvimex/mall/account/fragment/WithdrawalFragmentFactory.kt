/*
 * Builds a WithdrawalFragment with the type stored under "key_type", the key its initView reads
 * back.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle

class WithdrawalFragmentFactory {
     fun newInstance(type:Int): WithdrawalFragment {
        val bundle = Bundle()
         bundle.putInt("key_type", type)
        val withdrawalFragment = WithdrawalFragment()
        withdrawalFragment.arguments = bundle
        return withdrawalFragment
     }
}
