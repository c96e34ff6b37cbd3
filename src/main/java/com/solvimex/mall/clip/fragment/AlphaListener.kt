/*
 * Adds each alpha gesture's delta, cut to an Int, to the fragment's alpha and clamps it to 0..255,
 * so 250 plus 10 becomes 255.
 */
package com.solvimex.mall.clip.fragment

import com.solvimex.mall.widget.clip.AlphaDetector

internal class AlphaListener(
        private val fragment: ClipPictureFragment
) : AlphaDetector.SimpleListener() {

    override fun onAlpha(detector: AlphaDetector): Boolean {
        fragment.alpha += detector.delta.toInt()
        if (fragment.alpha > 255)
            fragment.alpha = 255
        if (fragment.alpha < 0)
            fragment.alpha = 0
        return true
    }
}
