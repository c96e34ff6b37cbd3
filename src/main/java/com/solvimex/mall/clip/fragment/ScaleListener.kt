package com.solvimex.mall.clip.fragment

import android.view.ScaleGestureDetector

internal class ScaleListener (
        private val fragment: ClipPictureFragment
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // scaleFactor is relative to the previous event, so it multiplies in. The minScale floor
        // keeps the clip rect covered.
        fragment.scale *= detector.scaleFactor
        // Don't let the object get too small or too large.
        fragment.scale = Math.max(fragment.minScale, Math.min(fragment.scale, 10.0f))
        return true
    }
}
