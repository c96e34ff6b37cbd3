/*
 * Shows a loading image animated by the AnimationDrawable set on the layout's ImageView, starting
 * the animation when the dialog starts and stopping it on dismiss.
 */
package com.solvimex.mall.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import com.bx.mall.R

class LoadingDialog(context: Context): BaseDialog(context) {
    private lateinit var ivLoading: ImageView
    private lateinit var animationDrawable: AnimationDrawable
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog)
        val window = window
        window?.setBackgroundDrawableResource(R.color.transparent)
        // The cast that follows throws if the image's drawable is not an AnimationDrawable.
        ivLoading = findViewById(R.id.iv_loading)
        // Set only here, so onStart assumes onCreate has already run.
        animationDrawable = ivLoading.drawable as AnimationDrawable
    }

    override fun onStart() {
        super.onStart()
        animationDrawable.start()
    }

    override fun dismiss() {
        super.dismiss()
        // The guard lets dismiss run before onCreate, when the drawable was never assigned.
        if (::animationDrawable.isInitialized) animationDrawable.stop()
    }
}
