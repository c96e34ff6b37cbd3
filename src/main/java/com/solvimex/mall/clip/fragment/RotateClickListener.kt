/*
 * Steps the fragment's rotation down by 90 degrees on each click, about the view centre, then
 * reapplies the matrix to the source picture.
 */
package com.solvimex.mall.clip.fragment

import android.view.View
import android.widget.ImageView
import com.solvimex.mall.ViewIds

internal class RotateClickListener(private val fragment: ClipPictureFragment)
    : View.OnClickListener {

    override fun onClick(v: View) {
        // The value wraps at zero. From 0, clicks give 270, 180, 90 and then 0 again.
        if (fragment.rotation <= 0) {
            fragment.rotation = 270f
        } else {
            fragment.rotation -= 90f
        }
        fragment.centerX = (fragment.viewWidth / 2).toFloat()
        fragment.centerY = (fragment.viewHeight / 2).toFloat()

        val imageView = fragment.view
            ?.findViewById<ImageView>(ViewIds.src_pic)
        fragment.applyMatrix(imageView!!)
    }
}
