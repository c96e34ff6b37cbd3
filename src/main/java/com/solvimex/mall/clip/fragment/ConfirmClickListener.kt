package com.solvimex.mall.clip.fragment

import android.view.View

internal class ConfirmClickListener(private val fragment: ClipPictureFragment)
    : View.OnClickListener {
    override fun onClick(v: View) {
        // Any exception from cropAndSave is printed and swallowed, so a failed save leaves the screen
        // unchanged.
        try {
            fragment.cropAndSave()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
