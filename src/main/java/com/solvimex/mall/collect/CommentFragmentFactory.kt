package com.solvimex.mall.collect

import android.os.Bundle

class CommentFragmentFactory {

    /**
     * The goods id travels in arguments and is read back by createRequest.
     */
    fun create(gid: String): CommentFragment {
        val b = Bundle()
        b.putString(CommentFragment.KEY_GOOS_ID, gid)

        val fragment = CommentFragment()
        fragment.arguments = b

        return fragment
    }
}
