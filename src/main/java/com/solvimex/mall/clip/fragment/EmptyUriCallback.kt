/*
 * A function object for Uri callbacks that ignores every Uri it gets, null included.
 */
package com.solvimex.mall.clip.fragment

import android.net.Uri

internal object EmptyUriCallback: (Uri?) -> Unit {
    override fun invoke(uri: Uri?) = onUriReceived(uri)

    fun onUriReceived(uri: Uri?){
        //nothing...
    }
}
