/*
 * Creates an OrderDetailFragment whose only argument is the order id, stored under key_oid.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle

class OrderDetailFragmentFactory {

    fun newInstance(oid: String): OrderDetailFragment {

        val bundle = Bundle().apply {
            putString("key_oid", oid)
        }

        return OrderDetailFragment().apply {
            arguments = bundle
        }
    }
}
