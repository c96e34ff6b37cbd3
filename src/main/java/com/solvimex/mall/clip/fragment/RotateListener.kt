/*
 * Subtracts each rotate gesture's angle from the fragment's rotation; the next applyMatrix call
 * reads that value.
 */
package com.solvimex.mall.clip.fragment

import com.solvimex.mall.widget.clip.RotateDetector

internal class RotateListener(private val fragment: ClipPictureFragment) : RotateDetector.SimpleListener() {
    override fun onRotate(detector: RotateDetector): Boolean {
        fragment.rotation -= detector.angle
        return true
    }
}
