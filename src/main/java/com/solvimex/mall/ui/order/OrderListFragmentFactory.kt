/*
 * Creates OrderListFragment instances with an optional order state filter in their arguments.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import com.solvimex.mall.entity.bean.OrderSimpleBean

class OrderListFragmentFactory {

    fun newInstance(@OrderSimpleBean.OrderState state: Int? = null): OrderListFragment {
        val bundle = Bundle().apply {
            // A null state stores no key, which OrderListFragment reads as -1 and turns into a
            // request with a null state.
            if(state != null) {
                putInt("key_state", state)
            }
        }

        val fragment = OrderListFragment().apply {
            arguments = bundle
        }

        return fragment
    }
}
