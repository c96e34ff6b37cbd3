/*
 * Runs the app's start-up splash: it records a start time, requests the server prefix address, may
 * open notification settings, asks for storage permission and animates the content in. A
 * successful prefix response gets a trailing slash and is stored in TokenStore and PrefixUrlStore.
 * It then starts the update check. The update check and the storage permission each report to
 * onStepDone, which shares the pendingCount counter. Once enough steps finish, countDown schedules
 * FinishSplashAction for whatever remains of 3000 ms. The back handler isEnabled clears the shown
 * flag and posts SplashEven with jumpToMain. When not jumping, it also wipes the stored prefix.
 */
package com.solvimex.mall.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.OverlayPermissionHelper
import com.solvimex.mall.ad.UpdateState
import com.solvimex.mall.app.App
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.bean.PrefixUrlBean
import com.solvimex.mall.entity.event.SplashEven
import com.solvimex.mall.entity.request.PrefixUrlRequest
import com.solvimex.mall.entity.response.PrefixUrlResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.NotificationManagerHolder
import com.solvimex.mall.util.PermissionUtils

/**
 * SPLASH 界面
 */
class SplashFragment : BaseFragment(), Validatable {

    /**
     * Set from outside through setJumpToMain; isEnabled reads it to choose the posted event and
     * whether the prefix is cleared.
     */
    private var jumpToMain: Boolean = false
    /**
     * Elapsed-realtime milliseconds, so changing the wall clock does not shorten or stretch the
     * minimum splash time.
     */
    private var startTime: Long = 0
    /**
     * Every finished step (update check, storage permission) calls onStepDone, and onAllStepsDone
     * runs when the count hits exactly 1. Starting from 3, that takes the two calls: 3 → 2 → 1.
     */
    private var pendingCount = 3

    override fun initView() {
        // The start time feeds countDown, so the splash stays up at least 3000 ms from
        // here.
        startTime = SystemClock.elapsedRealtime()
        // Stays true until isEnabled resets it when the splash is left.
        sSplashShown = true
        // The outcome goes to PrefixUrlHandler or InitErrorHandler, both built around this
        // fragment.
        requestPrefixUrl()
        // 通知未开启时打开通知设置（无需等待回调）
        if (!NotificationManagerHolder.areNotificationsEnabled(App.instance)) {
            NotificationManagerHolder.openNotificationSettings(App.instance)
        }
        // 存储权限
        requestStoragePermission()

        startContentAnimation()
    }

    /** 内容淡入，延时后创建上移动画 */
    private fun startContentAnimation() {
        val clContent = view?.findViewById<ConstraintLayout>(ViewIds.cl_content)
        val alphaAnimator = ObjectAnimator.ofFloat(clContent, "alpha", 0f, 1f).setDuration(500)
        var nextTranslateY: ObjectAnimator? = null
        var nextLogin: ObjectAnimator? = null
        var nextStart: ObjectAnimator? = null
        // The slide animators only exist after 200 ms, while the fade lasts 500 ms. The content
        // starts rising at 200 ms, and the two groups wait for the fade to end. If the fade ended
        // first, the null-safe starts below would start nothing.
        CommonUtils.helper.runDelayed(200) {
            nextTranslateY = animateTranslate(clContent)
            nextLogin = animateTranslate(clContent?.findViewById(R.id.login_group))
            nextStart = animateTranslate(clContent?.findViewById(R.id.start_group))
            nextTranslateY?.start()
        }
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                nextLogin?.start()
                nextStart?.start()
            }
        })
        alphaAnimator.start()
    }

    fun animateTranslate(view: View?): ObjectAnimator {
        // Moves the view up by slideOffset pixels, from 0 to -slideOffset, over 1000 ms.
        var ofFloat = ObjectAnimator.ofFloat(view, "translationY", 0f, -slideOffset)
        ofFloat.duration = 1000
        return ofFloat
    }

    fun requestPrefixUrl() {
        PrefixUrlStore.request(PrefixUrlRequest(), PrefixUrlResponse::class.java, PrefixUrlHandler(this), InitErrorHandler(this))
    }

    /**
     * 处理 prefixUrl 请求的响应
     */
    fun handlePrefixResponse(response: PrefixUrlResponse) {
        // TextUtils.isEmpty is also true for null, so a missing data object or prefix counts as an
        // init failure with an empty message.
        val isPrefixUrlInvalid = TextUtils.isEmpty(response.data?.prefixUrl)
        if (isPrefixUrlInvalid) {
            InitErrorHandler(this).invoke("")
            return
        }

        // For example "x/y" is stored as "x/y/", while a value already ending in "/" stays as it
        // is.
        TokenStore.holder.token = response.data!!.prefixUrl!!
        if (!TokenStore.holder.token.endsWith("/")) {
            TokenStore.holder.token = TokenStore.holder.token + "/"
        }

        // shareUrl gets the same trailing-slash rule, but only when it is non-empty.
        PrefixUrlStore.prefixUrl = response.data
        if (!TextUtils.isEmpty(PrefixUrlStore.prefixUrl?.shareUrl) && !PrefixUrlStore.prefixUrl!!.shareUrl!!.endsWith("/")) {
            PrefixUrlStore.prefixUrl!!.shareUrl = PrefixUrlStore.prefixUrl!!.shareUrl + "/"
        }

        // If the activity is already finishing, start-up stops here and leaves through back
        // handling.
        if (isAdded && requireActivity().isFinishing) {
            handleBackPress()
            return
        }

        // The saved user signs in again now that the server address is known.
        AppSession.instance.also { UserManager.autoLogin() }
        // Non-null is already ensured by the empty check at the top.
        checkAndEnter(response.data!!)
    }

    private fun checkAndEnter(data: PrefixUrlBean) {
        // 检查更新
        UpdateState.checkUpdate(data,
                { onStepDone() },
                { onStepDone() }
        )
    }

    /**
     * Counts down the rest of the minimum splash time, then leaves for the tabs.
     */
    fun countDown() {
        var now = SystemClock.elapsedRealtime()
        val elapsed = now - startTime
        // Example: if 1200 ms have passed since initView, the finish action runs after 1800 ms.
        val remaining = 3000 - elapsed
        CommonUtils.helper.runDelayed(remaining, FinishSplashAction(this))
    }

    fun setJumpToMain(jump: Boolean) {
        jumpToMain = jump
    }

    /**
     * Leaves the splash through the same path as a back press.
     */
    fun exitSplash() {
        handleBackPress()
    }

    /** Continues the start-up: the step a dialog held counts as done. */
    fun proceed() {
        onStepDone()
    }

    /**
     * The lock makes the decrement and the comparison a single step, so two callers cannot both
     * see the same count.
     */
    @Synchronized
    private fun onStepDone() {
        pendingCount--
        if (pendingCount == 1) {
            onAllStepsDone()
        }
    }

    private fun onAllStepsDone() {
        countDown()
    }

    /**
     * 离开闪屏时发送是否跳转的事件，未跳转则清空前缀地址
     */
    override fun isEnabled(): Boolean {
        sSplashShown = false
        SplashEven.post(jumpToMain)
        if (!jumpToMain) {
            TokenStore.holder.token = ""
        }
        // Always false, so the back press is never consumed here, yet the flag reset, the event
        // and the clearing run on every call.
        return false
    }

    private var activityResultHandler: OverlayPermissionHelper? = null

    // ========== 存储权限 ==========

    private fun requestStoragePermission() {
        // Request code 101 must match the check in onRequestPermissionsResult.
        val alreadyGranted = PermissionUtils.requestIfNeededForFragment(
                this, PermissionUtils.STORAGE_PERMISSIONS,
                101, "不授予使用储存卡权限，无法正常使用。"
        )
        if (alreadyGranted) {
            onStepDone()
        }
    }

    // ========== 回调处理 ==========

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = PermissionUtils.verifyPermissions(grantResults)
        if (requestCode == 101) {
            if (granted) {
                onStepDone()
            } else {
                // On denial, retry asks again and exit leaves the splash. The step stays uncounted
                // until permission is granted.
                ConfirmDialog(requireActivity())
                        .setMessageText("不授予使用储存卡权限，无法正常使用。")
                        .setPositiveButton("重试") { requestStoragePermission() }
                        .setNegativeButton("退出") { handleBackPress() }
                        .show()
            }
        }
    }

    // ========== BaseFragment ==========

    override fun getLayoutId(): Int = R.layout.fragment_splash

    override fun isCacheable(): Boolean = false

    override fun initData() {}

    override fun isStatusBarLight(): Boolean = false

    companion object {

        /** 闪屏是否正在展示 */
        var sSplashShown: Boolean = false
            /**
             * Only this class can change it; others can only read it.
             */
            private set
        /**
         * 150 + 20 + 94.5 = 264.5 dp, converted to pixels once when the companion is initialised.
         */
        private val slideOffset = DisplayUtilsHolder.dpToPx(150f + 20 + 94.5f)
    }
}
