/*
 * Builds a MyProxyHolder from the item_my_proxy_none layout, inflated with no parent and left
 * unattached.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.LayoutInflater

import com.bx.mall.R

class MyProxyHolderFactory {
    fun createHolder(context: Context): MyProxyHolder {
        return MyProxyHolder(
            LayoutInflater.from(context)
                    .inflate(R.layout.item_my_proxy_none, null, false)
        )
    }

}
