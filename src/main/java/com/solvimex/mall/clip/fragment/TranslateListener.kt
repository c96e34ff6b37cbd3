/*
 * Moves the fragment's image centre by each drag's delta; applyMatrix later clamps the result so
 * the image still covers the clip rect.
 */
package com.solvimex.mall.clip.fragment

import com.solvimex.mall.widget.clip.MoveDetector

internal class TranslateListener (
        private val fragment: ClipPictureFragment
) : MoveDetector.SimpleListener() {
    override fun onMove(detector: MoveDetector): Boolean {
        val d = detector.delta
        fragment.centerX += d.x
        fragment.centerY += d.y
        return true
    }
}
