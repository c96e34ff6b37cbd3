/*
 * Runs the fragment's clip-rect setup on a pre-draw pass, once for each time its ready flag is
 * set.
 */
package com.solvimex.mall.clip.fragment

import android.view.ViewTreeObserver

internal class LayoutReadyListener(private val fragment:ClipPictureFragment)
    : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        if(fragment.ready){
            // The flag is cleared first so that later passes skip setup until it is set again.
            fragment.ready = false
            fragment.initClipRect()
        }
        return true
    }
}
