/*
 * Holds a bitmap and passes it to the fragment's writeBitmap when invoked. The bitmap must be
 * non-null by then.
 */
package com.solvimex.mall.clip.fragment

import android.graphics.Bitmap

internal class SetBitmapAction(private val fragment: ClipPictureFragment, private val bitmap: Bitmap?)
    : () -> Unit {
    override fun invoke() {
        applyBitmap()
    }

    fun applyBitmap() {
        fragment.writeBitmap(bitmap!!)
    }
}
