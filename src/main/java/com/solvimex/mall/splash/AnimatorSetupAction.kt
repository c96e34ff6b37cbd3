/*
 * Builds translate animators for the three splash number images and stores them in shared Ref
 * holders. NumberAnimatorListener later reads those holders to start the animators. When the third
 * animator ends, the fragment's countdown begins.
 */
package com.solvimex.mall.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.widget.ImageView
import com.solvimex.mall.ViewIds
import kotlin.jvm.internal.Ref

/**
 * 动画设置操作
 *
 * 设置倒计时数字动画效果
 * 为三个数字创建动画，并在第三个动画完成后开始倒计时
 */
class AnimatorSetupAction(
    private val fragment: SplashFragment,
    private val animator1: Ref.ObjectRef<ObjectAnimator?>,
    private val animator2: Ref.ObjectRef<ObjectAnimator?>,
    private val animator3: Ref.ObjectRef<ObjectAnimator?>
) : () -> Unit {
    override fun invoke() {
        setupAnimators()
    }

    private fun setupAnimators() {
        // Must run after the fragment's view exists, because requireView throws otherwise.
        animator1.element = fragment.animateTranslate(fragment.requireView().findViewById<ImageView>(ViewIds.iv_splash_num_1))
        animator2.element = fragment.animateTranslate(fragment.requireView().findViewById<ImageView>(ViewIds.iv_splash_num_2))
        animator3.element = fragment.animateTranslate(fragment.requireView().findViewById<ImageView>(ViewIds.iv_splash_num_3))

        // Only the third animator triggers countDown, and NumberAnimatorListener starts it last.
        // If animateTranslate gave null here, no listener is attached and countDown is never
        // called from this path.
        animator3.element?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                fragment.countDown()
            }
        })
    }
}
