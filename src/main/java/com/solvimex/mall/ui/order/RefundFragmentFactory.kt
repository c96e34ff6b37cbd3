/*
 * Builds a RefundFragment with the waybill serialized under "key_waybill", the key
 * RefundFragment.initView reads back.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import com.solvimex.mall.entity.bean.OrderWaybillBean

class RefundFragmentFactory {
    fun newInstance(waybill: OrderWaybillBean): RefundFragment {
        val fragment = RefundFragment()
        val bundle = Bundle()
        bundle.putSerializable("key_waybill", waybill)
        fragment.arguments = bundle
        return fragment
    }
}
