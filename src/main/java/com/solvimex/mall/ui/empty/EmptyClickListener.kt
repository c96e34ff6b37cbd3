/*
 * Runs the empty page's action on tap, or nothing if it is unset.
 */
package com.solvimex.mall.ui.empty

import android.view.View

class EmptyClickListener(private val owner: EmptyStateFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.action?.let { it() }
    }
}
