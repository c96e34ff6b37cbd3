/*
 * Creates a RefundDetailFragment holding the logistics id under key_logistics_id, the key that its
 * initView reads and checks.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle

class RefundDetailFragmentFactory {

    fun newInstance(logisticsId: String): RefundDetailFragment {
        val bundle = Bundle().apply {
            putString("key_logistics_id", logisticsId)
        }

        return RefundDetailFragment().apply {
            arguments = bundle
        }
    }
}
