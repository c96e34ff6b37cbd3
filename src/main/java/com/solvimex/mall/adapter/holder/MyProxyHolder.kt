/*
 * Binds the user's proxy progress card: commission and cashback rates, student counts, and a
 * sentence giving the invite target and how many invites remain. setProxy stores the data and
 * fills the views, while bind does nothing, so callers must call setProxy for the card to show
 * content. The stored proxy also drives the invite button, which posts a become-proxy event once
 * the target is met and otherwise opens the invite screen. Both tappable areas send logged-out
 * users to login first, with a toast.
 */
package com.solvimex.mall.adapter.holder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.account.fragment.InviteFriendFragment
import com.solvimex.mall.account.fragment.LoginFragment
import com.solvimex.mall.account.fragment.MyStudentFragment
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.MyProxyBean
import com.solvimex.mall.entity.event.BecomeProxyEvent
import com.solvimex.mall.util.StatusBarCache
import com.solvimex.mall.util.ToastHelper

import java.text.NumberFormat

class MyProxyHolder(view: View) : BaseViewHolder<GoodsBean>(view) {
    companion object {
        val FACTORY = MyProxyHolderFactory()
        /**
         * Accent color for the two numbers embedded in the progress sentence.
         */
        private val accentColor = Color.parseColor("#EDBC77")
    }

    /**
     * Stays null until setProxy gets data; while it is null, a logged-in tap on invite always
     * opens the invite screen.
     */
    private var proxy: MyProxyBean? = null
    private val tvStudentBuy = view.findViewById<TextView>(R.id.tv_student_buy)
    private val tvSelfBuy = view.findViewById<TextView>(R.id.tv_self_buy)
    private val tvInviteNow = view.findViewById<TextView>(R.id.tv_invite_now)
    private val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
    private val tvProgress = view.findViewById<TextView>(R.id.tv_progress)
    private val tvStudentTitle = view.findViewById<View>(R.id.tv_student_title)
    private val tvStudentCount = view.findViewById<TextView>(R.id.tv_student_count)
    private val tvStudentWeek = view.findViewById<TextView>(R.id.tv_student_week)
    private val tvStudentToday = view.findViewById<TextView>(R.id.tv_student_today)

    init {
        tvInviteNow.setOnClickListener {
            if (!AppSession.isLoggedIn()) {
                ToastHelper.show(R.string.need_login)
                App.showFragment(fragment = LoginFragment())
                return@setOnClickListener
            }
            // subNum is text parsed with toInt; once it reaches inviteNum, e.g. "5" of 5, the tap
            // posts the event instead of inviting.
            if (proxy != null && proxy!!.subNum.toInt() >= proxy!!.inviteNum) {
                BecomeProxyEvent.post()
                return@setOnClickListener
            }
            App.showFragment(fragment = InviteFriendFragment())
        }


        tvStudentTitle.setOnClickListener {
            if (!AppSession.isLoggedIn()) {
                ToastHelper.show(R.string.need_login)
                App.showFragment(fragment = LoginFragment())
                return@setOnClickListener
            }
            App.showFragment(fragment = MyStudentFragment.newInstance(true))
        }


        // The six numeric fields share the cached typeface.
        tvStudentCount.typeface = ResourceCache.getTypeface()
        tvStudentWeek.typeface = ResourceCache.getTypeface()
        tvStudentToday.typeface = ResourceCache.getTypeface()
        tvStudentBuy.typeface = ResourceCache.getTypeface()
        tvSelfBuy.typeface = ResourceCache.getTypeface()
        tvProgress.typeface = ResourceCache.getTypeface()
        // Pads the top background by the status bar height.
        StatusBarCache.applyStatusBarHeight(view.findViewById(R.id.v_bg_top_sub), true)
    }

    override fun bind(item: GoodsBean) {

    }

    /**
     * A null item only clears the stored proxy; the previous text and progress stay on screen.
     */
    fun setProxy(item: MyProxyBean?) {
        proxy = item
        item?.let {
            // Rates use the default locale's number format.
            tvStudentBuy.text = NumberFormat.getInstance().format(it.proxyCommisionRateMax)
            tvSelfBuy.text = NumberFormat.getInstance().format(it.cashbackRateMax)
            // Uses the same threshold as the click handler, so the label matches what a tap will
            // do.
            tvInviteNow.text = ResourceCache.getString(
                when {
                    it.subNum.toInt() >= it.inviteNum -> {
                        R.string.become_proxy
                    }
                    else -> {
                        R.string.invite_now
                    }
                }
            )
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // inviteNum 10 with subNum 12 shows a full bar.
            progressBar.max = it.inviteNum
            progressBar.progress = it.subNum.toInt()

            // Assigning the text first resets it, so the appends below rebuild the sentence on
            // each call instead of growing it.
            tvProgress.text = "成功邀请 "
            // The target count is enlarged to 16 dp and tinted with the accent color.
            SpannableString(it.inviteNum.toString()).let {
                it.setSpan(
                    AbsoluteSizeSpan(16, true),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.setSpan(
                    ForegroundColorSpan(accentColor),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvProgress.append(it)
            }
            tvProgress.append(" 人成为永久代理，还差 ")

            // The remaining count is clamped at zero: inviteNum 10 with subNum 7 gives 3, and with
            // subNum 12 gives 0.
            SpannableString(it.inviteNum.minus(it.subNum.toInt()).coerceAtLeast(0).toString()).let {
                it.setSpan(
                    AbsoluteSizeSpan(16, true),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.setSpan(
                    ForegroundColorSpan(accentColor),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvProgress.append(it)
            }
            tvProgress.append(" 人升级")

            // The counts are shown as the strings they arrive as.
            tvStudentCount.text = it.subNum
            tvStudentWeek.text = it.subWeekAdd
            tvStudentToday.text = it.subDayAdd

        }
    }
}
