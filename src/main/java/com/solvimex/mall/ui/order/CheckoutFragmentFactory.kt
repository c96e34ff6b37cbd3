/*
 * Builds the order confirmation fragment from a cart selection, passing the goods list and the
 * price bean to it as serializable arguments.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import com.solvimex.mall.entity.bean.ShoppingCartBean
import com.solvimex.mall.entity.bean.ShoppingCartPriceBean

class CheckoutFragmentFactory {
    fun newInstance(
        goods: ArrayList<ShoppingCartBean>,
        cartPriceBean: ShoppingCartPriceBean, 
    ): OrderConfirmFragment? {
        // When OrderConfirmFragment.isAttached() is true, nothing is built and null is returned,
        // so callers must handle a null result.
        if (OrderConfirmFragment.isAttached()) {
            return null;
        }
        val bundle = Bundle().apply {
            putSerializable("key_goods", goods)
            putSerializable("key_price", cartPriceBean)
        }

        return OrderConfirmFragment().apply {
            arguments = bundle
        };
    }
}
