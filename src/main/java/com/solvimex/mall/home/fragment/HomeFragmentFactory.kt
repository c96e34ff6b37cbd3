package com.solvimex.mall.home.fragment

import android.os.Bundle

/**
 * ShoppingCartFragment 创建工厂
 */
class HomeFragmentFactory {
    /**
     * The flag is stored under "key_from_out" in the fragment arguments.
     */
    fun newInstance(fromCart: Boolean): ShoppingCartFragment {
        val args = Bundle()
        args.putBoolean("key_from_out", fromCart)
        val fragment = ShoppingCartFragment().also { it.arguments = args }
        return fragment
    }
}
