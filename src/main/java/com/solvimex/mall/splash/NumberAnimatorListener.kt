/*
 * When the watched animation ends, starts the three number animators in turn, reading them from
 * the Ref holders that AnimatorSetupAction fills.
 */
package com.solvimex.mall.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import com.solvimex.mall.util.CommonUtils
import kotlin.jvm.internal.Ref

/**
 * 数字动画监听器
 *
 * 所监听的动画结束后立即启动第一个数字动画，
 * 并分别延迟200毫秒和400毫秒启动第二个和第三个数字动画
 */
class NumberAnimatorListener(
    private val animator1: Ref.ObjectRef<ObjectAnimator?>,
    private val animator2: Ref.ObjectRef<ObjectAnimator?>,
    private val animator3: Ref.ObjectRef<ObjectAnimator?>
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Null-safe calls skip any animator not yet created, so that animator is not started.
        animator1.element?.start()

        // Both delays count from this callback rather than chaining. The second animator starts at
        // 200 ms and the third at 400 ms.
        CommonUtils.helper.runOnUI(200) {
            animator2.element?.start()
        }

        CommonUtils.helper.runOnUI(400) {
            animator3.element?.start()
        }
    }
}
