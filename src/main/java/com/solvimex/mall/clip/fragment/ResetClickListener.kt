package com.solvimex.mall.clip.fragment

import android.view.View

internal class ResetClickListener(private val fragment: ClipPictureFragment)
    :View.OnClickListener {
    /**
     * Restores the image by delegating to the fragment's initClipRect.
     */
    override fun onClick(v: View) {
        fragment.initClipRect()
    }
}
